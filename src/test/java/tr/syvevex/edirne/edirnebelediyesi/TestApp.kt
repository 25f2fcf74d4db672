package tr.syvevex.edirne.edirnebelediyesi

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import apistub.ApiServer
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import tr.syvevex.edirne.edirnebelediyesi.activities.LaunchActivity
import tr.syvevex.edirne.edirnebelediyesi.activities.MainActivity
import tr.syvevex.edirne.edirnebelediyesi.connection.ApiManager

/**
 * The host's part of a run, shared by the tests and StartApp: the stubs/ API server on this
 * machine, Picasso's provider (Robolectric creates no manifest providers), the launch as the
 * launcher starts it, and a main looper that runs until a condition holds. The looper's clock moves
 * on with each step, so that delayed messages (Picasso's batched deliveries) arrive.
 */
object TestApp {
    val server: ApiServer by lazy { ApiServer.start() }

    fun waitUntil(timeoutMs: Long = 15000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
            Thread.sleep(10)
        }
    }

    /** Runs the main looper for a while, so that images and late answers arrive. */
    fun settle(ms: Long = 1000) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    /** Starts LaunchActivity against the given base URL and returns it once the launch ended. */
    fun startLaunch(baseUrl: String = server.baseUrl()): LaunchActivity {
        ApiManager.setBaseUrl(baseUrl)
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        return Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
    }

    /** Launches the app and follows LaunchActivity's intent into MainActivity. */
    fun launchMain(): MainActivity {
        val launch = startLaunch()
        waitUntil { shadowOf(launch).peekNextStartedActivity() != null }
        val intent = shadowOf(launch).nextStartedActivity
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        waitUntil { main.fragments.isNotEmpty() }
        return main
    }

    /** The texts of the shown text views under a view, in layout order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(activity: Activity) = texts(activity.window.decorView)

    /** A view of the top screen. */
    fun <T : View> top(main: MainActivity, id: Int): T = main.fragments.last().view!!.findViewById(id)

    /** Opens a menu entry and waits until its screen has its view. */
    fun open(main: MainActivity, entry: Int) {
        main.leftMenuFragment!!.openMenuItemAt(entry)
        waitUntil { main.fragments.single().view != null }
    }

    /** Pulls the layout down as a user does: its spinner shows and its refresh listener runs. */
    fun pullToRefresh(layout: SwipeRefreshLayout) {
        layout.isRefreshing = true
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }
}
