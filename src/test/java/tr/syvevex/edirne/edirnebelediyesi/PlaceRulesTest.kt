/*
 * Checks the rules the place screens rest on: which info rows a place shows and in what order, the
 * price and opening hours texts, search over a place group, image cells cleared on rebind, and
 * PlaceManager's caching and failure handling against the stub server. The PlaceManager test first
 * runs one manager against the live stub to fill its cache. It then points ApiManager at a stopped
 * server to tell a cached answer from a failed one. The base URL is restored in finally so later
 * tests reach the stub again.
 */
package tr.syvevex.edirne.edirnebelediyesi

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tr.syvevex.edirne.edirnebelediyesi.TestApp.waitUntil
import tr.syvevex.edirne.edirnebelediyesi.connection.ApiManager
import tr.syvevex.edirne.edirnebelediyesi.language.managers.LanguageManager
import tr.syvevex.edirne.edirnebelediyesi.language.models.Language
import tr.syvevex.edirne.edirnebelediyesi.places.adapters.PlacesGridRecyclerViewAdapter
import tr.syvevex.edirne.edirnebelediyesi.places.adapters.StoryRecyclerViewAdapter
import tr.syvevex.edirne.edirnebelediyesi.places.fragments.SearchFragment
import tr.syvevex.edirne.edirnebelediyesi.places.managers.PlaceManager
import tr.syvevex.edirne.edirnebelediyesi.places.models.BusLineInfo
import tr.syvevex.edirne.edirnebelediyesi.places.models.PlaceCategory
import tr.syvevex.edirne.edirnebelediyesi.places.models.PlaceGroupModel
import tr.syvevex.edirne.edirnebelediyesi.places.models.PlaceModel
import tr.syvevex.edirne.edirnebelediyesi.places.models.PlaceModel.PlaceItemType.*
import tr.syvevex.edirne.edirnebelediyesi.places.models.PlacePriceModel
import tr.syvevex.edirne.edirnebelediyesi.places.models.PlaceWorkingTime

/** The rules that the place screens rest on. */
@RunWith(RobolectricTestRunner::class)
class PlaceRulesTest {
    @Test
    fun itemTypesFollowThePlaceDataInTheirOrder() {
        val place = PlaceModel()
        // A place with no data shows no info rows.
        assertEquals(listOf<PlaceModel.PlaceItemType>(), place.itemTypes)
        place.apply {
            address = "a"; phoneNumber = "p"; webSite = "w"; emailAddress = "e"
            lines = arrayListOf(BusLineInfo().apply { code = "1" }, BusLineInfo().apply { code = "5A" })
            // Only the weekend time is set, yet that is enough for the Hours row.
            times = PlaceWorkingTime().apply { weekend = "10:00" }
            // needTicket false leaves out the Ticket row.
            prices = PlacePriceModel().apply { needTicket = false }
        }
        // Rows come in this order, each present because its field is set.
        assertEquals(listOf(Adress, Hours, Phone, Website, Email, Transportation), place.itemTypes)
        // Bus line codes are joined with a comma and a space.
        assertEquals("1, 5A", place.buslineInfoString)
        place.prices!!.needTicket = true
        // With needTicket true, the Ticket row is added last.
        assertEquals(Ticket, place.itemTypes.last())
    }

    @Test
    fun priceAndWorkingTimeTexts() {
        LanguageManager.shared.selectedLanguage = Language.English
        val prices = PlacePriceModel().apply { price = "50 TL"; adult = "30 TL"; student = "10 TL"; ticketUrl = "http://t" }
        // Each price that is set gets its own labelled line, and the ticket link follows after a
        // blank line.
        assertEquals("Price: 50 TL\nAdult: 30 TL\nStudent: 10 TL\n\nBuy tickets online: http://t", prices.getText())
        assertEquals("", PlacePriceModel().getText())
        val times = PlaceWorkingTime().apply { hours = "Daily"; weekdays = "09:00"; weekend = "10:00" }
        // When weekdays is set, hours is not shown.
        assertEquals("Weekdays: 09:00\nWeekends: 10:00", times.getWorkingHoursString())
        times.weekdays = null
        // Without weekdays, the hours text is used alone.
        assertEquals("Daily", times.getWorkingHoursString())
    }

    @Test
    fun searchSkipsPlacesWithoutTitleAndJoinsAGroupsCategories() {
        val main = TestApp.launchMain()
        fun category(vararg titles: String?) = PlaceCategory().apply {
            places = ArrayList(titles.map { title -> PlaceModel().also { it.title = title } })
        }
        val search = SearchFragment().apply {
            // Three places across two categories, one of them without a title, so search lists 2.
            placeGroup = PlaceGroupModel().apply { items = arrayListOf(category("Alpha", null), category("alps")) }
        }
        main.push(search, false)
        waitUntil { search.view != null }
        assertEquals(2, search.requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
    }

    @Test
    fun aRecycledImageCellBoundToAPlaceWithoutPhotoIsCleared() {
        TestApp.launchMain()
        // The first place's photo is an image on the stub server, beside its api path; the second
        // place has none.
        val places = arrayListOf(PlaceModel().apply { photo = TestApp.server.baseUrl().replace("api/", "images/g1p.png") }, PlaceModel())
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        fun <H : RecyclerView.ViewHolder> imageAfterRebind(adapter: RecyclerView.Adapter<H>): Drawable? {
            val holder = adapter.createViewHolder(parent, 0)
            // A fixed 300 by 300 px size gives the image view bounds to load into.
            holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
            holder.itemView.layout(0, 0, 300, 300)
            val image = holder.itemView.findViewById<ImageView>(R.id.story_item_image_view)
            adapter.bindViewHolder(holder, 0)
            // The first bind must finish loading its photo before the cell is rebound.
            waitUntil { image.drawable != null }
            // Rebinding to the place without a photo must clear the old image rather than leave it
            // shown.
            adapter.bindViewHolder(holder, 1)
            return image.drawable
        }
        assertNull(imageAfterRebind(StoryRecyclerViewAdapter(ArrayList<StoryRecyclerViewAdapter.StoryRecyclerViewItem>(places))))
        assertNull(imageAfterRebind(PlacesGridRecyclerViewAdapter(places)))
    }

    @Test
    fun placeManagerCachesCategoriesAndReportsFailuresAsEmpty() {
        TestApp.launchMain()
        fun count(manager: PlaceManager): Int {
            // -1 marks that the callback has not run yet.
            var count = -1
            manager.getAllPlacesForSearch { count = it.size }
            waitUntil { count >= 0 }
            return count
        }
        val manager = PlaceManager()
        val other = PlaceManager()
        assertEquals(15, count(manager))
        // Started and stopped at once, so its address refuses connections.
        val stopped = ApiServer.start().also { it.stop() }
        ApiManager.setBaseUrl(stopped.baseUrl())
        try {
            // The first manager answers from what it loaded above.
            assertEquals(15, count(manager))
            // A manager with nothing cached reports the failure as an empty list.
            assertEquals(0, count(other))
            var home: Pair<Int, Int>? = null
            manager.getHomeComponents { promos, groups -> home = promos.size to groups.size }
            waitUntil { home != null }
            // A failed home load gives empty promos and groups.
            assertEquals(0 to 0, home)
        } finally {
            ApiManager.setBaseUrl(TestApp.server.baseUrl())
        }
        // Once the URL is back, the second manager loads the 15 places.
        assertEquals(15, count(other))

        // Starts non-null, so the wait below sees the callback deliver null for an unknown id.
        var unknown: PlaceModel? = PlaceModel()
        manager.getPlaceDetail(999) { unknown = it }
        waitUntil { unknown == null }
        var groups = arrayListOf<PlaceGroupModel>()
        manager.getPlaceGroups { groups = it }
        waitUntil { groups.size == 3 }
        // Of the three groups, only 1 and 2 are kept for the map.
        assertEquals(listOf(1, 2), manager.filterPlaceGroupsForMap(groups).map { it.id })
        assertEquals(listOf(5, 6), manager.getMapCategoryFilters(3).map { it.id })
    }
}
