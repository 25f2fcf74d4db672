package tr.syvevex.edirne.edirnebelediyesi

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tr.syvevex.edirne.edirnebelediyesi.activities.MainActivity
import tr.syvevex.edirne.edirnebelediyesi.language.managers.LanguageManager
import tr.syvevex.edirne.edirnebelediyesi.language.models.Language
import tr.syvevex.edirne.edirnebelediyesi.language.models.UITextKey
import tr.syvevex.edirne.edirnebelediyesi.navigation.ChildNavihationBarWithRightButton
import tr.syvevex.edirne.edirnebelediyesi.newsAndAnnouncements.fragments.ContentDetailFragment

@RunWith(RobolectricTestRunner::class)
class ContentTest {

    /** The top fragment's list, laid out 600 px high so that it can scroll. */
    private fun list(main: MainActivity, id: Int): RecyclerView = main.fragments.last().view!!.findViewById<RecyclerView>(id).also {
        it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        it.layout(0, 0, 1080, 600)
    }

    private fun count(main: MainActivity, id: Int) = main.fragments.last().view!!.findViewById<RecyclerView>(id).adapter!!.itemCount

    private fun <T : View> top(main: MainActivity, id: Int): T = main.fragments.last().view!!.findViewById(id)

    /** Pulls to refresh: the listener that the fragment gave the layout. */
    private fun pull(layout: SwipeRefreshLayout) =
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").also { it.isAccessible = true }.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

    /** Opens the grid's item and waits until the detail has loaded its title. */
    private fun openDetail(main: MainActivity, grid: Int, position: Int): ContentDetailFragment {
        list(main, grid).scrollToPosition(position)
        list(main, grid).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        val detail = main.fragments.last() as ContentDetailFragment
        TestApp.waitUntil { top<TextView>(main, R.id.news_detail_text_view_title).text.isNotEmpty() }
        return detail
    }

    @Test
    fun newsAndAnnouncementsPageRefreshAndOpenDetail() {
        val main = TestApp.launchMain()
        LanguageManager.shared.changeSelected(Language.English)
        main.leftMenuFragment!!.openMenuItemAt(3)
        val grid = R.id.news_and_announcement_recycler_view
        TestApp.waitUntil { count(main, grid) == 20 }
        list(main, grid).scrollBy(0, 100000)
        TestApp.waitUntil { count(main, grid) == 26 }
        list(main, grid).scrollBy(0, 100000)
        TestApp.settle(300)
        assertEquals(26, count(main, grid))
        pull(top(main, R.id.swipe_refresh))
        TestApp.waitUntil { count(main, grid) == 20 }

        val detail = openDetail(main, grid, 0)
        assertEquals(listOf("15 December 2026 Tuesday", "Winter lights at Selimiye", "The mosque square is lit for the new year.",
            "The lights will shine every evening until 15 January."), TestApp.texts(detail.view!!).map { it.trim() })
        assertEquals(2, top<ViewPager>(main, R.id.news_detail_view_pager).adapter!!.count)
        (detail.navigationBar as ChildNavihationBarWithRightButton).imageViewRight.performClick()
        val shared = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(TestApp.server.baseUrl().replace("api/", "contents/1001"), shared.getStringExtra(Intent.EXTRA_TEXT))
        main.pop()

        top<TabLayout>(main, R.id.tab_layout).getTabAt(1)!!.select()
        TestApp.waitUntil { count(main, grid) == 4 }
        LanguageManager.shared.changeSelected(Language.Bulgarian)
        pull(top(main, R.id.swipe_refresh))
        TestApp.waitUntil { top<View>(main, R.id.swipe_refresh_empty).visibility == View.VISIBLE }
        assertEquals(UITextKey.NoDataAvailable.localized, top<TextView>(main, R.id.empty_text_view).text)
        assertEquals(View.GONE, top<View>(main, R.id.swipe_refresh).visibility)
    }

    @Test
    fun eventsTabsShowTheCacheFirstAndOpenDetail() {
        val main = TestApp.launchMain()
        LanguageManager.shared.changeSelected(Language.English)
        main.leftMenuFragment!!.openMenuItemAt(4)
        val grid = R.id.recycler_view
        TestApp.waitUntil { count(main, grid) == 2 }
        val tabs = top<TabLayout>(main, R.id.tab_layout)
        tabs.getTabAt(1)!!.select()
        TestApp.waitUntil { count(main, grid) == 5 }
        tabs.getTabAt(2)!!.select()
        TestApp.waitUntil { count(main, grid) == 3 }
        tabs.getTabAt(0)!!.select()
        assertEquals(2, count(main, grid))
        TestApp.settle(300)
        openDetail(main, grid, 0)
        assertEquals("Ottoman Calligraphy Exhibition", top<TextView>(main, R.id.news_detail_text_view_title).text)
    }
}
