/*
 * Keeps one shared record of the app's UI language and looks up translated strings in a bundled
 * JSON table, keyed by text key and then by language code. The table is read once, when the shared
 * instance is built. The context field backs reading, saving and broadcasting the choice, so set
 * must be called first. changeSelected updates the language, sends a local broadcast so listeners
 * can refresh, and saves the code to preferences, which decideLocale reads back on the next set.
 */
package tr.syvevex.edirne.edirnebelediyesi.language.managers

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.io.IOException
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject
import tr.syvevex.edirne.edirnebelediyesi.language.models.Language
import tr.syvevex.edirne.edirnebelediyesi.language.models.UITextKey
import tr.syvevex.edirne.edirnebelediyesi.notifications.NotificationNames

class LanguageManager private constructor() {


    private var context: Context? = null
    var selectedLanguage: Language = Language.Turkish
    private var defaultLanguage: Language = Language.English

    /**
     * The context must be stored before decideLocale runs, since the saved choice is read through
     * it.
     */
    fun set(context: Context){
        this.context = context
        decideLocale()
    }

    fun changeSelected(language: Language) {
        // Picking the language that is already selected does nothing: there is no broadcast and no
        // preference write.
        if (selectedLanguage != language) {
            selectedLanguage = language
            val intent = Intent(NotificationNames.LanguageChangedNotificationName.value)
            // send broadcast
            context?.let {
                LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
            }
            saveLocaleToPreferences()
        }
    }

    private val sharedPreferencesName = "LANGUAGE_SHARED_PREFERENCE_NAME"


    companion object {
        var shared: LanguageManager = LanguageManager()
    }

    private var json: JSONObject? = null

    init {
        // The path is resolved through the class loader, not Android's asset manager.
        json = JSONObject(loadJSONFromAsset("assets/localization.json"))
    }

    private fun loadJSONFromAsset(fileName: String): String? {
        var json: String? = null
        try {
            val `is` = javaClass.getClassLoader().getResourceAsStream(fileName)
            // Read to the end: available() and a single read may cover only part of the file.
            val buffer = `is`.readBytes()
            `is`.close()
            json = String(buffer, Charsets.UTF_8)
        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        }
        return json
    }

    fun getValue(forKey: UITextKey): String {
        if (json == null) {
            return ""
        }

        try {
            val key = forKey.key
            val item = json!!.getJSONObject(key)
            return item.getString(selectedLanguage.short)
        } catch (e: JSONException) {
            // Falls back to the default language's entry when the selected one is missing. For
            // example, a key with only an "en" value still shows English while Bulgarian is
            // selected, and an unknown key gives "".
            try {
                val key = forKey.key
                val item = json!!.getJSONObject(key)
                return item.getString(defaultLanguage.short)
            } catch (e: JSONException) {
                return ""
            }
        }


    }


    val locale: Locale
        get() {
            return when (selectedLanguage) {
                Language.Bulgarian -> Locale("bg", "BG")
                Language.Turkish -> Locale("tr", "TR")
                Language.English -> Locale("en", "US")
            }
        }


    private fun decideLocale() {
        val savedLocale = getLocaleFromPreferences()
        val savedLanguage: String
        if (savedLocale != null) {
            savedLanguage = savedLocale
        } else {
            savedLanguage = Locale.getDefault().language
        }
        // Any other code, such as "de", leaves selectedLanguage as it was, which is Turkish when
        // nothing else was chosen.
        when (savedLanguage) {
            "bg" -> selectedLanguage = Language.Bulgarian

            "en" -> selectedLanguage = Language.English

            "tr" -> selectedLanguage = Language.Turkish

        }
    }

    private fun getLocaleFromPreferences(): String? {
        context?.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE)?.let {
            return it.getString("locale", null)
        }
        return null
    }


    private fun saveLocaleToPreferences() {
        context?.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE)?.let {
            with(it.edit()) {
                // The two-letter code is stored, matching the values decideLocale switches on.
                putString("locale", selectedLanguage.short)
                apply()
            }
        }
    }
}
