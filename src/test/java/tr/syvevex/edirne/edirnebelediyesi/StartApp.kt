package tr.syvevex.edirne.edirnebelediyesi

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start (README): the stubs/ API server on 127.0.0.1, LaunchActivity as the launcher
 * starts it, its intent followed into MainActivity, the main looper run until the first screen has
 * loaded; then the texts on screen are printed and a screenshot is written to target/start.png.
 * Run it with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val main = TestApp.launchMain()
        val groups = main.findViewById<RecyclerView>(R.id.home_recycler_view)
        TestApp.waitUntil { (groups?.adapter?.itemCount ?: 0) > 0 }
        TestApp.settle()
        println("Screen texts:\n" + TestApp.texts(main).joinToString("\n") { "  $it" })
        val root = main.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/start.png")
        TestApp.server.stop()
    }
}
