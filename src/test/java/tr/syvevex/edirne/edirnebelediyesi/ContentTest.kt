/*
 * Robolectric tests of the news, announcements and events screens and of their managers and model.
 * Screen tests open a menu entry, read the top fragment's RecyclerView through list and count, and
 * open a detail with openDetail. Along the way they check paging, pull-to-refresh, tab switching,
 * sharing and the empty state. Manager tests call NewsManager and EventsManager directly and tell
 * cached, synchronous deliveries from server answers by whether the callback has run when the call
 * returns. ContentModel's date, image and body helpers are checked last.
 */
package tr.syvevex.edirne.edirnebelediyesi

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tr.syvevex.edirne.edirnebelediyesi.activities.MainActivity
import tr.syvevex.edirne.edirnebelediyesi.connection.ApiManager
import tr.syvevex.edirne.edirnebelediyesi.events.managers.EventsManager
import tr.syvevex.edirne.edirnebelediyesi.events.models.EventType
import tr.syvevex.edirne.edirnebelediyesi.language.managers.LanguageManager
import tr.syvevex.edirne.edirnebelediyesi.language.models.Language
import tr.syvevex.edirne.edirnebelediyesi.language.models.UITextKey
import tr.syvevex.edirne.edirnebelediyesi.navigation.ChildNavihationBarWithRightButton
import tr.syvevex.edirne.edirnebelediyesi.newsAndAnnouncements.fragments.ContentDetailFragment
import tr.syvevex.edirne.edirnebelediyesi.newsAndAnnouncements.managers.NewsManager
import tr.syvevex.edirne.edirnebelediyesi.newsAndAnnouncements.models.ContentModel
import tr.syvevex.edirne.edirnebelediyesi.newsAndAnnouncements.models.ContentType
import tr.syvevex.edirne.edirnebelediyesi.newsAndAnnouncements.models.NewsAndAnnouncementsModel
import tr.syvevex.edirne.edirnebelediyesi.newsAndAnnouncements.models.NewsResultModel
import tr.syvevex.edirne.edirnebelediyesi.TestApp.top

@RunWith(RobolectricTestRunner::class)
class ContentTest {

    /** The top fragment's list, laid out 600 px high so that it can scroll. */
    private fun list(main: MainActivity, id: Int): RecyclerView = top<RecyclerView>(main, id).also {
        // Measuring and laying out give the list a real size, so it binds rows, can find view
        // holders and can scroll.
        it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        it.layout(0, 0, 1080, 600)
    }

    /**
     * Reads the adapter's item count only, without laying the list out.
     */
    private fun count(main: MainActivity, id: Int) = top<RecyclerView>(main, id).adapter!!.itemCount

    /** Opens the grid's item and waits until the detail has loaded its title. */
    private fun openDetail(main: MainActivity, grid: Int, position: Int): ContentDetailFragment {
        // Scrolling first ensures a view holder exists at that position before it is clicked.
        list(main, grid).scrollToPosition(position)
        list(main, grid).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // The cast right after the click relies on the click pushing the detail fragment at once.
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
        // The first page has 20 items. Scrolling to the end loads the next page, bringing the
        // total to 26, that is 20 + 6.
        TestApp.waitUntil { count(main, grid) == 20 }
        list(main, grid).scrollBy(0, 100000)
        TestApp.waitUntil { count(main, grid) == 26 }
        // Scrolling again after a settle leaves 26, so no further page is requested once the last
        // page is loaded.
        list(main, grid).scrollBy(0, 100000)
        TestApp.settle(300)
        assertEquals(26, count(main, grid))
        // A refresh starts over from the first page, back to 20 items.
        TestApp.pullToRefresh(top(main, R.id.swipe_refresh))
        TestApp.waitUntil { count(main, grid) == 20 }

        val detail = openDetail(main, grid, 0)
        assertEquals(listOf("15 December 2026 Tuesday", "Winter lights at Selimiye", "The mosque square is lit for the new year.",
            "The lights will shine every evening until 15 January."), TestApp.texts(detail.view!!).map { it.trim() })
        // Two pages in the pager mean the detail shows two images.
        assertEquals(2, top<ViewPager>(main, R.id.news_detail_view_pager).adapter!!.count)
        (detail.navigationBar as ChildNavihationBarWithRightButton).imageViewRight.performClick()
        // The share intent sits inside the started chooser as EXTRA_INTENT. Its text is the base
        // URL with "api/" swapped for "contents/1001".
        val shared = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(TestApp.server.baseUrl().replace("api/", "contents/1001"), shared.getStringExtra(Intent.EXTRA_TEXT))
        main.pop()

        val tabs = top<TabLayout>(main, R.id.tab_layout)
        tabs.getTabAt(1)!!.select()
        tabs.getTabAt(0)!!.select()
        // After the tab switches, the test waits for any items, then settles so that 20 proves no
        // extra page was appended.
        TestApp.waitUntil { count(main, grid) > 0 }
        TestApp.settle(300)
        assertEquals(20, count(main, grid))
        tabs.getTabAt(1)!!.select()
        TestApp.waitUntil { count(main, grid) == 4 }
        // Bulgarian has no announcements, so the refresh shows the empty view and hides the swipe
        // layout.
        LanguageManager.shared.changeSelected(Language.Bulgarian)
        TestApp.pullToRefresh(top(main, R.id.swipe_refresh))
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
        // The three event tabs hold 2, 5 and 3 events.
        TestApp.waitUntil { count(main, grid) == 2 }
        val tabs = top<TabLayout>(main, R.id.tab_layout)
        tabs.getTabAt(1)!!.select()
        TestApp.waitUntil { count(main, grid) == 5 }
        tabs.getTabAt(2)!!.select()
        TestApp.waitUntil { count(main, grid) == 3 }
        // Tab 1's answer waits on the main thread while tab 0 shows its cached list.
        tabs.getTabAt(1)!!.select()
        // Sleeping on the test thread lets tab 1's answer arrive and queue before the observer is
        // registered.
        Thread.sleep(500)
        val shown = ArrayList<Int>()
        top<RecyclerView>(main, grid).adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { shown.add(count(main, grid)) }
        })
        tabs.getTabAt(0)!!.select()
        // Tab 0's cached list shows synchronously, so the count is 2 right after the select.
        assertEquals(2, count(main, grid))
        TestApp.settle(500)
        // No change may show 5 items, so tab 1's late answer never replaces the visible tab.
        assertFalse(5 in shown)
        TestApp.settle(300)
        openDetail(main, grid, 0)
        assertEquals("Ottoman Calligraphy Exhibition", top<TextView>(main, R.id.news_detail_text_view_title).text)
    }

    @Test
    fun newsManagerCachesPerLanguageAndRefreshes() {
        TestApp.launchMain()
        val manager = NewsManager()
        var result: NewsResultModel? = null
        // Returns the result only if the callback ran before getContents returned, which happens
        // when the answer comes from the cache; otherwise it returns null.
        fun load(language: Language, refresh: Boolean = false): NewsResultModel? {
            LanguageManager.shared.changeSelected(language)
            result = null
            manager.getContents(ContentType.News, false, refresh) { result = it }
            return result
        }
        assertNull(load(Language.English))
        TestApp.waitUntil { result != null }
        val english = result!!
        // After a first page of news, more pages remain; announcements were never loaded by this
        // manager and report none.
        assertTrue(manager.hasMoreData(ContentType.News))
        assertFalse(manager.hasMoreData(ContentType.Announcement))
        assertNull(load(Language.Bulgarian))
        TestApp.waitUntil { result != null }
        assertEquals("Зимно осветление на Селимие", result!!.items[0].title)
        // The English result is cached per language, so after the Bulgarian load the very same
        // object comes back synchronously.
        assertSame(english, load(Language.English))
        // refresh = true bypasses the cache, so the call returns null and later delivers a new
        // object.
        assertNull(load(Language.English, refresh = true))
        TestApp.waitUntil { result != null }
        assertNotSame(english, result)
        // Overlapping refreshes: the later page one replaces the earlier, not appended to it.
        val refreshed = ArrayList<Int>()
        repeat(2) { manager.getContents(ContentType.News, false, true) { refreshed.add(it!!.items.size) } }
        TestApp.waitUntil { refreshed.size == 2 }
        assertEquals(listOf(20, 20), refreshed)

        var detail: NewsAndAnnouncementsModel? = NewsAndAnnouncementsModel()
        // detail starts non-null, so waiting for null proves the callback delivered null for id
        // 9999.
        manager.getNewsDetail(9999) { detail = it }
        TestApp.waitUntil { detail == null }
    }

    @Test
    fun eventsManagerDeliversTheCacheThenTheAnswer() {
        TestApp.launchMain()
        // A new EventsManager per call records the size of each delivery, first any cached list
        // and then the server's answer.
        fun past() = ArrayList<Int>().also { delivered -> EventsManager().getEvents(EventType.Past) { delivered.add(it.size) } }
        val first = past()
        // The first call's cached delivery may or may not exist, so the test waits for one
        // delivery beyond whatever arrived at once.
        val cached = first.size
        TestApp.waitUntil { first.size == cached + 1 }
        val again = past()
        assertEquals(listOf(3), again)
        TestApp.waitUntil { again == listOf(3, 3) }
        // The broken path makes the request fail; the cached 3 still arrives first, followed by 0.
        ApiManager.setBaseUrl(TestApp.server.baseUrl() + "missing/")
        val failed = past()
        TestApp.waitUntil { failed == listOf(3, 0) }
        ApiManager.setBaseUrl(TestApp.server.baseUrl())
    }

    @Test
    fun contentModelDatesImagesAndBody() {
        val model = ContentModel()
        // An empty model gives a null date, no images and an empty body.
        assertNull(model.formattedDate)
        assertEquals(listOf<String>(), model.detailImageSet)
        assertEquals("", model.htmlFormattedBody)
        model.date = "2026-12-15T10:30:00"
        LanguageManager.shared.selectedLanguage = Language.Turkish
        // The same ISO date is formatted with the selected language's month and weekday names.
        assertEquals("15 Aralık 2026 Salı", model.formattedDate)
        LanguageManager.shared.selectedLanguage = Language.English
        assertEquals("15 December 2026 Tuesday", model.formattedDate)
        // images wins when it is non-empty; otherwise coverImage, then image. An empty images list
        // falls back to "c".
        model.image = "i"
        assertEquals(listOf("i"), model.detailImageSet)
        model.coverImage = "c"
        model.images = arrayListOf()
        assertEquals(listOf("c"), model.detailImageSet)
        model.images = arrayListOf("a", "b")
        assertEquals(listOf("a", "b"), model.detailImageSet)
        model.body = "<p>Fish &amp; <b>bread</b></p>"
        // Tags are stripped and &amp; is decoded; trim removes whitespace left around the text.
        assertEquals("Fish & bread", model.htmlFormattedBody.trim())
    }
}
