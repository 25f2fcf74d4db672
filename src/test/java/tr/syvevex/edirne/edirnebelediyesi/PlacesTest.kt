/*
 * Drives the places screens end to end under Robolectric against the local API server that TestApp
 * starts. Each test launches MainActivity and sets `main`, then opens screens by clicking real
 * views. The helpers read `top`, which is always the last fragment in main.fragments, so after a
 * push or pop it is the screen now shown. opened, list and row poll the main looper with waitUntil
 * because fragment pushes, server data and view holder binding arrive on later looper turns. Every
 * assertion depends on the fixed content the server returns: titles, ids and row counts.
 */
package tr.syvevex.edirne.edirnebelediyesi

import android.content.Intent
import android.graphics.PixelFormat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import cn.jzvd.JzvdStd
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tr.syvevex.edirne.edirnebelediyesi.TestApp.texts
import tr.syvevex.edirne.edirnebelediyesi.TestApp.waitUntil
import tr.syvevex.edirne.edirnebelediyesi.activities.MainActivity
import tr.syvevex.edirne.edirnebelediyesi.base.BaseFragment
import tr.syvevex.edirne.edirnebelediyesi.language.managers.LanguageManager
import tr.syvevex.edirne.edirnebelediyesi.language.models.Language
import tr.syvevex.edirne.edirnebelediyesi.location.UserLocationManager
import tr.syvevex.edirne.edirnebelediyesi.navigation.ChildNavihationBarWithRightButton
import tr.syvevex.edirne.edirnebelediyesi.navigation.SearchNavigationBar
import tr.syvevex.edirne.edirnebelediyesi.navigation.SearchableChildNavigationBar
import tr.syvevex.edirne.edirnebelediyesi.navigation.SearchableRootNavigationBar
import tr.syvevex.edirne.edirnebelediyesi.places.adapters.PlaceRecyclerViewAdapter
import tr.syvevex.edirne.edirnebelediyesi.places.fragments.CategoryDetailFragment
import tr.syvevex.edirne.edirnebelediyesi.places.fragments.GuideFragment
import tr.syvevex.edirne.edirnebelediyesi.places.fragments.HomeFragment
import tr.syvevex.edirne.edirnebelediyesi.places.fragments.PlaceFragment
import tr.syvevex.edirne.edirnebelediyesi.places.fragments.SearchFragment

/** Jobs 3 to 7 (home, guides, place detail, category grid, search) from the app's start. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlacesTest {
    /**
     * Each test must assign this before any helper runs, since reading `top` earlier throws for an
     * uninitialised lateinit.
     */
    private lateinit var main: MainActivity
    /**
     * A getter, so every read looks at the current fragment stack rather than at the one from an
     * earlier step.
     */
    private val top get() = main.fragments.last()

    /**
     * The type parameter is reified so that `is T` can be checked at run time. If no fragment of
     * that type reaches the top within waitUntil's default 15 s, the test fails with an
     * AssertionError.
     */
    private inline fun <reified T : BaseFragment> opened(): T {
        waitUntil { top is T }
        return top as T
    }

    /** The top screen's list once it holds count rows. */
    private fun list(id: Int, count: Int): RecyclerView {
        // The safe calls cover a view or adapter that does not exist yet. The count must match
        // exactly, so a list that settles at another size fails by timeout instead of passing
        // early.
        waitUntil { top.view?.findViewById<RecyclerView>(id)?.adapter?.itemCount == count }
        return top.requireView().findViewById(id)
    }

    private fun row(list: RecyclerView, position: Int): View {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // list scrolls first and then waits a looper turn for the row to be bound.
        list.scrollToPosition(position)
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * A row's title is its first shown, non-blank text in layout order. Every row is scrolled into
     * view in turn to read it.
     */
    private fun titles(list: RecyclerView) = (0 until list.adapter!!.itemCount).map { texts(row(list, it)).first() }

    private fun openGuide(): RecyclerView {
        // Menu entry 1 opens a guide. Its list has two leading rows, the header photo and the
        // summary, followed by six category rows.
        main.leftMenuFragment!!.openMenuItemAt(1)
        opened<GuideFragment>()
        return list(R.id.place_group_detail_recycler_view, 2 + 6)
    }

    @Test
    fun homeShowsPromosAndGroupsAndOpensThem() {
        main = TestApp.launchMain()
        val home = opened<HomeFragment>()
        val pager = home.requireView().findViewById<ViewPager>(R.id.home_view_pager)
        // Waits for the four promo pages served for the home pager.
        waitUntil { pager.adapter?.count == 4 }
        val page = pager.getChildAt(0)
        assertEquals("Selimiye Mosque", page.findViewById<TextView>(R.id.promo_item_text_view_title).text)
        val image = page.findViewById<ImageView>(R.id.promo_item_image_view)
        // Picasso delivers the image on a later looper turn, so a drawable shows that the promo
        // image request completed.
        waitUntil { image.drawable != null }
        val groups = list(R.id.home_recycler_view, 3)
        assertEquals(listOf("Historic Edirne", "Bridges of Edirne", "Nature and Culture"), titles(groups))

        page.findViewById<View>(R.id.promo_item_button_discover).performClick()
        assertEquals(1, opened<PlaceFragment>().place?.id)
        // The detail screen pushed over home must have an opaque background, so home does not show
        // through it.
        assertEquals(PixelFormat.OPAQUE, top.requireView().background.opacity)
        main.pop()
        // Home groups open different screens: group 1 opens a category list of two bridges, and
        // group 2 opens a guide titled with the group's name.
        row(groups, 1).performClick()
        opened<CategoryDetailFragment>()
        assertEquals(listOf("Meriç Bridge", "Yalnızgöz Bridge"), titles(list(R.id.category_detail_recycler_view, 2)))
        main.pop()
        row(groups, 2).performClick()
        assertEquals("Nature and Culture", opened<GuideFragment>().navigationBar?.title)
        main.pop()
        // After switching to Bulgarian, the refresh must reload the groups in the new language and
        // then turn its spinner off.
        LanguageManager.shared.changeSelected(Language.Bulgarian)
        val swipe = home.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        // pullToRefresh sets the spinner and calls the layout's listener directly, so the reload
        // path runs without a touch gesture.
        TestApp.pullToRefresh(swipe)
        waitUntil { titles(groups).first() == "Исторически Одрин" }
        assertFalse(swipe.isRefreshing)
    }

    @Test
    fun guidesShowHeaderSummaryAndCategoryRows() {
        main = TestApp.launchMain()
        val rows = openGuide()
        assertTrue(row(rows, 0).findViewById<ImageView>(R.id.group_detail_header_item_photo) != null)
        val description = row(rows, 1).findViewById<TextView>(R.id.description)
        val more = row(rows, 1).findViewById<TextView>(R.id.button_more)
        assertTrue(description.text.startsWith("As the second capital"))
        // The more button gets its click listener only after binding, so clicking earlier would do
        // nothing.
        waitUntil { more.hasOnClickListeners() }
        more.performClick()
        // Expanding lifts the line limit to Int.MAX_VALUE and relabels the button; clicking again
        // restores 5 lines.
        assertEquals(Int.MAX_VALUE to "Show Less", description.maxLines to more.text.toString())
        more.performClick()
        assertEquals(5 to "Read More", description.maxLines to more.text.toString())
        // A category row's title carries its place count in parentheses.
        assertEquals("Mosques (3)", texts(row(rows, 2)).first())
        // The lookup is scoped to the row, so it finds the category's inner list of places even
        // though that list shares its id with the outer list.
        val places = row(rows, 2).findViewById<RecyclerView>(R.id.place_group_detail_recycler_view)
        row(places, 1).performClick()
        assertEquals(2, opened<PlaceFragment>().place?.id)
        main.pop()
        (top.navigationBar as SearchableRootNavigationBar).imageViewSearch.performClick()
        assertNull(opened<SearchFragment>().placeGroup)
        assertEquals(15, list(R.id.recycler_view, 15).adapter!!.itemCount)

        main.leftMenuFragment!!.openMenuItemAt(0)
        row(list(R.id.home_recycler_view, 3), 0).performClick()
        opened<GuideFragment>()
        val groupRows = list(R.id.place_group_detail_recycler_view, 2 + 3)
        // The "Historic Edirne" guide has three categories, and its first row is a video player
        // instead of the header photo.
        val player = row(groupRows, 0) as JzvdStd
        assertTrue(player.jzDataSource.currentUrl.toString().endsWith("/videos/historic-edirne.mp4"))
        assertEquals("Bazaars and Inns (3)", texts(row(groupRows, 4)).first())
        (top.navigationBar as SearchableChildNavigationBar).imageViewSearch.performClick()
        // Searching from a group's guide carries that group, id 1, and the next line waits for its
        // 9 places.
        assertEquals(1, opened<SearchFragment>().placeGroup?.id)
        list(R.id.recycler_view, 9)
    }

    @Test
    fun placeDetailShowsItsRowsMapDistanceAndShares() {
        main = TestApp.launchMain()
        val pager = opened<HomeFragment>().requireView().findViewById<ViewPager>(R.id.home_view_pager)
        waitUntil { pager.adapter?.count == 4 }
        // ViewPager keeps only nearby pages as children and their order is not asserted here, so
        // the page is found by its text after the pager moves to the third promo.
        pager.currentItem = 2
        fun page() = (0 until pager.childCount).map { pager.getChildAt(it) }.find { texts(it).first() == "Health Museum" }
        waitUntil { page() != null }
        page()!!.findViewById<View>(R.id.promo_item_button_discover).performClick()
        val detail = opened<PlaceFragment>()
        // The nine rows are: 0 a photo pager, 1 title and texts, 2 to 7 label and value pairs, and
        // 8 the map.
        val rows = list(R.id.place_recycler_view, 9)
        assertEquals(2, row(rows, 0).findViewById<ViewPager>(R.id.place_view_pager).adapter!!.count)
        assertEquals(listOf("Health Museum", "Healing with music and water in the Bayezid II Complex.",
            "The hospital opened in 1488 and is now an award-winning museum."), texts(row(rows, 1)).map { it.trim() })
        // The ticket link and share link are built from the site root, which is the API base URL
        // without its "api/" suffix.
        val url = TestApp.server.baseUrl().removeSuffix("api/")
        assertEquals(listOf(
            listOf("Address", "Yeni İmaret Mah., Bayezid Külliyesi, Edirne"),
            listOf("Opening Hours", "Daily 09:00 - 18:00"),
            listOf("Phone", "+90 284 555 01 05"),
            listOf("Website", "www.saglikmuzesi.example"),
            listOf("Transportation", "5A"),
            listOf("Ticket Information", "Child: 20 TL\nAdult: 40 TL\nFamily: 90 TL\n\nBuy tickets online: ${url}tickets/5")),
            (2..7).map { texts(row(rows, it)) })

        // Only scrolls row 8 into view, so that its holder can be cast to the map holder.
        row(rows, 8)
        val map = rows.findViewHolderForAdapterPosition(8) as PlaceRecyclerViewAdapter.ViewHolderMap
        waitUntil { map.map?.markers?.size == 1 }
        assertEquals(LatLng(41.6860, 26.5434), map.map!!.markers.first().position)
        // Moving the user 0.1° north of the place is about 11.1 km, which the distance text rounds
        // to "11 km".
        UserLocationManager.shared.update(LatLng(41.7860, 26.5434))
        waitUntil { map.textviewDistance!!.text.toString() == "11 km from your location" }
        // Show on map starts a view intent whose query has the coordinates as Double text, so
        // 41.6860 appears as 41.686.
        map.liniearLayoutShowOnMap!!.performClick()
        assertEquals("https://www.google.com/maps/search/?api=1&query=41.686,26.5434",
            shadowOf(main).nextStartedActivity.dataString)

        (detail.navigationBar as ChildNavihationBarWithRightButton).imageViewRight.performClick()
        // Sharing starts a chooser. The share intent itself sits in EXTRA_INTENT, and its text is
        // the place's page address.
        val shared = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("${url}places/5", shared.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** A narrow screen, where a row of three places overflows and shows "show all". */
    @Test
    @Config(qualifiers = "w300dp")
    fun categoryGridShowsThreeColumnsAndSearchesTheCategory() {
        main = TestApp.launchMain()
        val rows = openGuide()
        val showAll = row(rows, 3).findViewById<View>(R.id.category_item_ll_show_all)
        // Show all becomes visible only once the row lays out and its places overflow the narrow
        // width.
        waitUntil { showAll.visibility == View.VISIBLE }
        showAll.performClick()
        assertEquals("Museums", opened<CategoryDetailFragment>().navigationBar?.title)
        val grid = list(R.id.category_detail_recycler_view, 3)
        // The category grid uses three columns.
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)
        row(grid, 2).performClick()
        assertEquals(6, opened<PlaceFragment>().place?.id)
        main.pop()
        (top.navigationBar as SearchableChildNavigationBar).imageViewSearch.performClick()
        assertEquals("Museums", opened<SearchFragment>().placeCategory?.title)
        (top.navigationBar as SearchNavigationBar).editTextSearch.setText("health")
        assertEquals(listOf("Health Museum"), titles(list(R.id.recycler_view, 1)))
    }

    @Test
    fun searchMatchesTitlesIgnoringCaseAndClears() {
        main = TestApp.launchMain()
        (opened<HomeFragment>().navigationBar as SearchableRootNavigationBar).imageViewSearch.performClick()
        opened<SearchFragment>()
        list(R.id.recycler_view, 15)
        val bar = top.navigationBar as SearchNavigationBar
        // Matching ignores case, so "MOSQUE" finds the three mosque titles.
        bar.editTextSearch.setText("MOSQUE")
        assertEquals(listOf("Selimiye Mosque", "Üç Şerefeli Mosque", "Old Mosque"), titles(list(R.id.recycler_view, 3)))
        // Close empties the query, and the next line waits until all 15 places come back.
        bar.imageViewClose.performClick()
        assertEquals("", bar.editTextSearch.text.toString())
        list(R.id.recycler_view, 15)
        bar.editTextSearch.setText("bridge")
        // "bridge" matches two places, and the second of them has id 11.
        row(list(R.id.recycler_view, 2), 1).performClick()
        assertEquals(11, opened<PlaceFragment>().place?.id)
    }
}
