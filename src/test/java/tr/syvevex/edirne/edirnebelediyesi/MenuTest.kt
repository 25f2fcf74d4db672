/*
 * Checks the drawer menu in English: its 13 entries, the screen each entry opens, the tint that
 * marks the current entry, and the navigation bars. The root bar opens the drawer, a menu tap
 * closes it, and the child bar's back arrow pops one screen. frames drives the drawer's slide by
 * hand, and row scrolls a list and idles the main looper so the wanted view holder exists before
 * it is read.
 */
package tr.syvevex.edirne.edirnebelediyesi

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tr.syvevex.edirne.edirnebelediyesi.activities.MainActivity
import tr.syvevex.edirne.edirnebelediyesi.base.BaseFragment
import tr.syvevex.edirne.edirnebelediyesi.exchange.fragments.ExchangesFragment
import tr.syvevex.edirne.edirnebelediyesi.language.fragments.LanguageOptionsFragment
import tr.syvevex.edirne.edirnebelediyesi.weather.fragments.WeatherFragment
import tr.syvevex.edirne.edirnebelediyesi.language.managers.LanguageManager
import tr.syvevex.edirne.edirnebelediyesi.language.models.Language
import tr.syvevex.edirne.edirnebelediyesi.newsAndAnnouncements.fragments.ContentDetailFragment
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    @Test
    fun drawerMenuOpensEachScreenTintsItAndBarsNavigate() {
        val main = TestApp.launchMain()
        LanguageManager.shared.changeSelected(Language.English)
        val menu = main.leftMenuFragment!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(listOf("Home", "Edirne Guide", "Map", "News and Announcements", "Events", "Transportation",
            "President's Message", "Surveys", "Write to the President", "Exchange Rates", "Weather",
            "About the IPA Project", "Language Options"), (0 until 13).flatMap { TestApp.texts(row(menu, it).itemView) })

        // Indexed like the menu rows; entries 6 and 11 both open PageContentFragment.
        val screens = listOf("Home", "Guide", "Map", "NewsAndAnnouncements", "Events", "Transportation", "PageContent",
            "Surveys", "WriteToPresident", "Exchanges", "Weather", "PageContent", "LanguageOptions")
        // Entries 1 to 12 are opened, then 0, so the loop ends on Home for the tint checks below.
        for (i in (1 until 13) + 0) {
            row(menu, i).itemView.performClick()
            // Opening a menu entry replaces the whole stack with one screen.
            TestApp.waitUntil { main.fragments.size == 1 }
            assertEquals(screens[i] + "Fragment", main.fragments.single().javaClass.simpleName)
        }
        // The current entry, Home, is tinted #a92805 and any other, such as entry 9, #a9a9a9; both
        // use SRC_ATOP, which tint rebuilds for the comparison.
        assertEquals(tint("#a92805"), icon(menu, 0).colorFilter)
        assertEquals(tint("#a9a9a9"), icon(menu, 9).colorFilter)

        // The root bar's title area opens the drawer.
        main.fragments.last().navigationBar!!.findViewById<View>(R.id.rootNavigationBar_linearLayoutWrapper).performClick()
        frames(main)
        assertTrue(main.drawer!!.isDrawerOpen(Gravity.START))

        // News -> an item's detail; the child bar's back arrow pops back to the list.
        row(menu, 3).itemView.performClick()
        frames(main)
        assertFalse(main.drawer!!.isDrawerOpen(Gravity.START))
        val news = main.findViewById<RecyclerView>(R.id.news_and_announcement_recycler_view)
        TestApp.waitUntil { (news.adapter?.itemCount ?: 0) > 0 }
        // Tapping a news item pushes its detail on top of the list.
        row(news, 0).itemView.performClick()
        assertTrue(main.fragments.last() is ContentDetailFragment)
        main.fragments.last().navigationBar!!.findViewById<View>(R.id.childNavigationBar_imageViewBack).performClick()
        // The pop posted by the click runs only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("NewsAndAnnouncementsFragment", main.fragments.single().javaClass.simpleName)
        assertEquals("News and Announcements", TestApp.texts(main.fragments.single().navigationBar!!).single())

        // A stack set at once goes back one screen per step.
        val exchanges = ExchangesFragment()
        val weather = WeatherFragment()
        // Three screens are set at once, with weather on top.
        main.set(arrayListOf<BaseFragment>(LanguageOptionsFragment(), exchanges, weather), false)
        shadowOf(Looper.getMainLooper()).idle()
        main.pop()
        shadowOf(Looper.getMainLooper()).idle()
        // One pop removes only the top screen, so exchanges is shown again.
        assertTrue(exchanges.isAdded)
        assertFalse(weather.isAdded)
    }

    private fun tint(color: String) = PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP)

    private fun icon(menu: RecyclerView, i: Int) = row(menu, i).itemView.findViewById<ImageView>(R.id.image_view_icon)

    /** Frames of the drawer's slide: the clock moves on and the drawer computes its scroll, as a draw pass would. */
    private fun frames(main: MainActivity) = repeat(60) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        main.drawer!!.computeScroll()
    }

    private fun row(list: RecyclerView, i: Int): RecyclerView.ViewHolder {
        // A row off screen has no holder until it is scrolled to and laid out, which idling the
        // looper does.
        list.scrollToPosition(i)
        shadowOf(Looper.getMainLooper()).idle()
        return list.findViewHolderForAdapterPosition(i)!!
    }
}
