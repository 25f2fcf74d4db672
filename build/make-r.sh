#!/bin/bash
# Android build steps for Maven (pom.xml runs this in generate-sources, from the project folder,
# after dependency:copy-dependencies put the AARs in target/aar/{compile,test}), as Gradle would:
# - jetifies the AARs that still use android.support (jetifier-processor; its class path is $1;
#   androidx AARs are left alone: core keeps android.support.v4 AIDL classes of its own);
# - unpacks each AAR's jars into target/classes (test AARs: target/test-classes);
# - merges the libraries' permissions and <application> entries into target/AndroidManifest.xml;
# - links src/main/res, the AARs' res and src/main/assets with Debian's aapt (framework-res.apk,
#   API 29) into target/resources.ap_ and the app's R (constant ids: the code's @BindView and
#   @OnClick need them), plus one small R class per library package whose nested classes extend
#   the app's (the libraries' compiled code reads its R fields, which the JVM finds there);
# - writes Robolectric's com/android/tools/test_config.properties.
set -e; shopt -s nullglob
PKG=tr.syvevex.edirne.edirnebelediyesi
T=$PWD/target A=$PWD/target/aar X=$PWD/target/aar-x G=$PWD/target/generated-sources/r
CFG=$T/test-classes/com/android/tools/test_config.properties
[ -f $CFG ] && [ -z "$(find pom.xml build src/main/AndroidManifest.xml src/main/res src/main/assets $A \
  -newer $CFG 2>/dev/null | head -1)" ] && exit 0
rm -rf $X $G && mkdir -p $X/jetified $G $T/classes $T/test-classes

# Jetifier: rewrites android.support references in classes, layouts and manifests to androidx.
cat > $X/Jetify.java <<'EOF'
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.*;
import java.io.File;
import java.util.*;
@SuppressWarnings("deprecation") public class Jetify {
  public static void main(String[] a) {
    Set<FileMapping> files = new HashSet<>();
    for (int i = 1; i < a.length; i++)
      files.add(new FileMapping(new File(a[i]), new File(a[0], new File(a[i]).getName())));
    Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
        false, false, true, false, false, null).transform(files, false);
  }
}
EOF
java -cp "$1" $X/Jetify.java $X/jetified $A/compile/{picasso,calligraphy,jiaozivideoplayer}-*.aar

# Unpack: classes.jar and libs/*.jar onto the class path, res and manifest for aapt.
for aar in $A/compile/*.aar $A/test/*.aar; do
  n=$(basename $aar .aar) d=$X/$n out=$T/classes
  [[ $aar == $A/test/* ]] && d=$X/test/$n out=$T/test-classes
  [ -f $X/jetified/$n.aar ] && aar=$X/jetified/$n.aar
  mkdir -p $d && unzip -qo $aar classes.jar 'libs/*.jar' AndroidManifest.xml R.txt 'res/*' -d $d 2>/dev/null || [ $? = 11 ]
  for j in $d/classes.jar $d/libs/*.jar; do unzip -qo $j -d $out; done
  [ $out = $T/classes ] && [ -d $d/res ] || continue
  # aapt 1 refuses <id> tags and a format on android: attrs (aapt 2 takes both).
  find $d/res -path '*/values*/*.xml' -exec sed -i -E 's/<id ([^>]*)\/>/<item type="id" \1\/>/g;
    s/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
  echo "-S $d/res" >> $X/res-args
done
if [ ! -f src/main/AndroidManifest.xml ]; then echo "make-r.sh: no src/main/AndroidManifest.xml, no R made" >&2; exit 0; fi

# Every @+id as a value, so that aapt 1 takes forward @id references.
mkdir -p $X/ids/values
{ echo '<resources>'; grep -rhoE '@\+id/[A-Za-z0-9_.]+' src/main/res $X/*/res 2>/dev/null | sort -u |
  sed -E 's|@\+id/(.*)|<item type="id" name="\1"/>|'; echo '</resources>'; } > $X/ids/values/ids.xml

# Merged manifest: the app's, plus each library's permissions and <application> children that
# the app's manifest does not name already.
new() { grep -oE "$1" | while read -r e; do
  grep -qF "$(grep -oE 'android:name="[^"]*"' <<< "$e" | head -1)" src/main/AndroidManifest.xml || echo "$e"; done; }
perms= apps=
for m in $X/*/AndroidManifest.xml; do
  one=$(sed "s/\${applicationId}/$PKG/g" $m | tr '\n\r' '  ' | sed -E 's/<!--([^-]|-[^-])*-->//g')
  perms+=$(new '<uses-permission [^>]*>' <<< "$one")
  apps+=$(sed -nE 's/.*<application([^>]*[^/])?>(.*)<\/application>.*/\2/p' <<< "$one" |
    new '<[a-z-]+ [^>]*/>|<(activity|service|receiver|provider) .*</(activity|service|receiver|provider)>')
done
awk -v p="$perms" -v a="$apps" '/<application/ && !pd { sub(/<application/, p "\n<application"); pd=1 }
  /<\/application>/ { sub(/<\/application>/, a "\n</application>") } 1' src/main/AndroidManifest.xml \
  > $T/AndroidManifest.xml

aapt package -f -m --auto-add-overlay -M $T/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk $([ -d src/main/res ] && echo -S src/main/res) \
  $(cat $X/res-args) -S $X/ids $([ -d src/main/assets ] && echo -A src/main/assets) \
  -J $G -F $T/resources.ap_ --custom-package $PKG

# Library R classes: nested classes that extend the app's, so the libraries' R fields resolve.
R=$G/${PKG//.//}/R.java
sed -i 's/public static final class/public static class/' $R
types=$(grep -oE 'public static class [a-z_]+' $R | awk '{print $4}')
for m in $X/*/AndroidManifest.xml; do
  d=${m%/AndroidManifest.xml}; [ -d $d/res ] || [ -s $d/R.txt ] || continue
  p=$(tr '\n' ' ' < $m | grep -oE 'package="[^"]+"' | head -1 | cut -d'"' -f2)
  [ "$p" = $PKG ] && continue; mkdir -p $G/${p//.//}
  { echo "package $p; public final class R {"
    for t in $types; do echo "  public static class $t extends $PKG.R.$t {}"; done; echo "}"; } > $G/${p//.//}/R.java
done

printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  $T/resources.ap_ $T/AndroidManifest.xml $PKG > $T/test_config && mkdir -p ${CFG%/*} && mv $T/test_config $CFG
