/*
 * Checks the two map screens, places and transportation stops, together with the user's location
 * as MainActivity hosts them. Each test goes through launch, which replaces
 * UserLocationManager.shared before MainActivity starts. Only when a location is given does it
 * grant coarse location and plant a last-known GPS fix; afterwards it switches texts to English.
 * Helpers tap views, wait for list rows, open a marker's info window and read the ids of visible
 * markers, so filters are checked as sorted sets of ids against the stub server's data.
 */
package tr.syvevex.edirne.edirnebelediyesi

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tr.syvevex.edirne.edirnebelediyesi.TestApp.texts
import tr.syvevex.edirne.edirnebelediyesi.TestApp.waitUntil
import tr.syvevex.edirne.edirnebelediyesi.activities.MainActivity
import tr.syvevex.edirne.edirnebelediyesi.language.managers.LanguageManager
import tr.syvevex.edirne.edirnebelediyesi.language.models.Language
import tr.syvevex.edirne.edirnebelediyesi.location.UserLocationManager
import tr.syvevex.edirne.edirnebelediyesi.places.fragments.FilterPlaceCategoryFragment
import tr.syvevex.edirne.edirnebelediyesi.places.fragments.FilterPlaceGroupFragment
import tr.syvevex.edirne.edirnebelediyesi.places.fragments.MapFragment
import tr.syvevex.edirne.edirnebelediyesi.places.fragments.PlaceFragment
import tr.syvevex.edirne.edirnebelediyesi.places.models.PlaceModel
import tr.syvevex.edirne.edirnebelediyesi.transportation.fragments.TransportationDetailFragment
import tr.syvevex.edirne.edirnebelediyesi.transportation.fragments.TransportationFilterFragment
import tr.syvevex.edirne.edirnebelediyesi.transportation.fragments.TransportationFragment
import tr.syvevex.edirne.edirnebelediyesi.transportation.models.LineModel
import tr.syvevex.edirne.edirnebelediyesi.transportation.models.StopModel

/** The map, transportation and the user's location, as MainActivity hosts them. */
@RunWith(RobolectricTestRunner::class)
class MapTest {
    private lateinit var main: MainActivity

    private fun launch(location: LatLng? = null) {
        // A fresh manager, so no location from an earlier test carries over.
        UserLocationManager.shared = UserLocationManager()
        if (location != null) {
            // Without this grant the app has no location to read and asks for the permission
            // instead, as withoutPermissionCoarseLocationIsRequestedAndNothingRead checks.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
            val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = location.latitude; longitude = location.longitude }
            val manager = RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager
            shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        }
        main = TestApp.launchMain()
        // Switched after launch, so all later texts compare against English.
        LanguageManager.shared.changeSelected(Language.English)
    }

    private fun tap(view: View) {
        view.performClick()
        TestApp.settle(50)
    }

    private fun holder(grid: RecyclerView, position: Int): View {
        // Rows are created by layout after the data arrives, so the holder is awaited before it is
        // read.
        waitUntil { grid.findViewHolderForAdapterPosition(position) != null }
        return grid.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun infoWindow(map: GoogleMap, mapView: View, tag: Any): View {
        map.performMarkerClick(map.markers.first { it.tag == tag })
        // The tests read the first child of the map view as the info window the click opened.
        return (mapView as ViewGroup).getChildAt(0)
    }

    /** The pins are 60 dp tall; plus and minus zoom by one; my location centres the user. */
    private fun checkPinsZoomAndMyLocation(map: GoogleMap, root: View, plus: Int, minus: Int, myLocation: Int) {
        // Icons are sized from a 60 dp height; at density 2.0 the bitmap must be 120 px tall.
        assertEquals((60 * main.resources.displayMetrics.density).toInt(), map.markers[0].icon.bitmap.height)
        val zoom = map.cameraPosition.zoom
        tap(root.findViewById(plus))
        // Plus and minus each move the zoom by exactly one level, so the second tap returns to the
        // starting zoom.
        assertEquals(zoom + 1, map.cameraPosition.zoom)
        tap(root.findViewById(minus))
        assertEquals(zoom, map.cameraPosition.zoom)
        // The new location goes straight to the manager, and the my-location button must then
        // centre the camera on it.
        UserLocationManager.shared.update(LatLng(41.6, 26.5))
        tap(root.findViewById(myLocation))
        assertEquals(LatLng(41.6, 26.5), map.cameraPosition.target)
    }

    /**
     * Ids are sorted, so marker order does not matter; every marker's tag must be a PlaceModel.
     */
    private fun visiblePlaces(map: GoogleMap) = map.markers.filter { it.isVisible }.map { (it.tag as PlaceModel).id!! }.sorted()

    /**
     * The same for stops, whose tags must be StopModel.
     */
    private fun visibleStops(map: GoogleMap) = map.markers.filter { it.isVisible }.map { (it.tag as StopModel).id!! }.sorted()

    @Test
    fun mapShowsPinsInfoWindowZoomLocationAndCategoryFilter() {
        launch()
        // Menu entry 2 is Map; the stub server's data puts 15 places on it.
        main.leftMenuFragment!!.openMenuItemAt(2)
        waitUntil { (main.fragments.last() as? MapFragment)?.map?.markers?.size == 15 }
        val fragment = main.fragments.last() as MapFragment
        val map = fragment.map!!
        val root = fragment.view!!
        assertEquals((1..15).toList(), visiblePlaces(map))
        // This launch granted no location, so the map's own location layer stays off.
        assertFalse(map.isMyLocationEnabled)
        checkPinsZoomAndMyLocation(map, root, R.id.map_image_view_plus, R.id.map_image_view_minus, R.id.map_image_view_my_location)

        tap(root.findViewById(R.id.map_image_view_filter))
        val groups = (main.fragments.last() as FilterPlaceGroupFragment).view as RecyclerView
        // The stub offers two place groups, and the first is opened.
        waitUntil { groups.adapter!!.itemCount == 2 }
        tap(holder(groups, 0))
        val categories = (main.fragments.last() as FilterPlaceCategoryFragment).view!!
        val radios = categories.findViewById<RadioGroup>(R.id.radio_group)
        assertEquals(listOf("Mosques", "Museums", "Bazaars and Inns"), texts(radios))
        // The second category, Museums, is chosen, which leaves places 4, 5 and 6.
        radios.getChildAt(1).performClick()
        tap(categories.findViewById(R.id.text_view_apply))
        assertEquals(fragment, main.fragments.last())
        assertEquals(listOf(4, 5, 6), visiblePlaces(map))
        val bar = root.findViewById<View>(R.id.linear_layout_filter)
        // The filter bar shows the group, the category and a remove mark.
        assertEquals(listOf("Historic Edirne", "Museums", "×"), texts(bar))
        tap(root.findViewById(R.id.linear_layout_remove_filter))
        assertEquals(View.GONE, bar.visibility)
        assertEquals((1..15).toList(), visiblePlaces(map))

        val place = map.markers.first { (it.tag as PlaceModel).id == 5 }.tag as PlaceModel
        // Place 5's model is the marker tag that opens its info window.
        val window = infoWindow(map, root.findViewById(R.id.mapview), place)
        assertEquals(listOf("Health Museum", place.summary), texts(window))
        // The photo loads after the window opens, so the test waits for it before tapping.
        waitUntil { window.findViewById<ImageView>(R.id.map_marker_view_image).drawable != null }
        tap(window)
        assertEquals(5, (main.fragments.last() as PlaceFragment).place!!.id)
    }

    @Test
    fun transportationShowsStopPinsLinesDetailTypeFilterZoomAndLocation() {
        launch()
        // Menu entry 5 is Transportation, with 7 stops from the stub server.
        main.leftMenuFragment!!.openMenuItemAt(5)
        waitUntil { (main.fragments.last() as? TransportationFragment)?.map?.markers?.size == 7 }
        val fragment = main.fragments.last() as TransportationFragment
        val map = fragment.map!!
        val root = fragment.view!!
        checkPinsZoomAndMyLocation(map, root, R.id.transportation_image_view_plus,
            R.id.transportation_image_view_minus, R.id.transportation_image_view_my_location)

        tap(root.findViewById(R.id.transportation_image_view_filter))
        val types = (main.fragments.last() as TransportationFilterFragment).view as RecyclerView
        // There are three transport types; row 1 is Minibus, which serves only stops 5 and 6.
        waitUntil { types.adapter!!.itemCount == 3 }
        val minibus = holder(types, 1)
        assertEquals(listOf("Minibus"), texts(minibus))
        tap(minibus)
        // Choosing a type returns to the map at once, with no separate apply button as on the
        // place filter.
        assertEquals(fragment, main.fragments.last())
        assertEquals(listOf(5, 6), visibleStops(map))
        val bar = root.findViewById<View>(R.id.linear_layout_filter)
        assertEquals(listOf("Minibus", "×"), texts(bar))
        tap(root.findViewById(R.id.button_remove_filter))
        assertEquals(View.GONE, bar.visibility)
        assertEquals((1..7).toList(), visibleStops(map))

        val stop = map.markers.first { (it.tag as StopModel).id == 1 }.tag!!
        val window = infoWindow(map, root.findViewById(R.id.transportation_mapview), stop)
        // The window joins each line's title with commas, while the detail screen lists code and
        // title, one line each.
        assertEquals(listOf("Selimiye", "Merkez - Karaağaç, Merkez - Yenimahalle, Otogar - Selimiye"), texts(window))
        tap(window)
        val detail = main.fragments.last() as TransportationDetailFragment
        assertEquals(listOf("Lines serving this stop:\n\n1 - Merkez - Karaağaç\n3 - Merkez - Yenimahalle\nD2 - Otogar - Selimiye"),
            texts(detail.view!!))
    }

    @Test
    fun grantedLocationIsReadAndItsUpdatesChangePlaceDetailDistance() {
        // Place 1 lies at 41.6777, 26.5594: 0.1 degree south of it is 11.1 km away, 0.017 is 1.89 km
        // (whole kilometres, cut off).
        launch(LatLng(41.5777, 26.5594))
        // The planted fix is read after launch, so the test waits until the manager holds it.
        waitUntil { UserLocationManager.shared.lastKnownLocation == LatLng(41.5777, 26.5594) }
        // Only the id is set; the screen loads the rest, so the test waits for the title.
        val detail = PlaceFragment().apply { place = PlaceModel().apply { id = 1 } }
        main.push(detail, false)
        waitUntil { detail.place?.title != null }
        val list = detail.view!!.findViewById<RecyclerView>(R.id.place_recycler_view)
        // The distance sits in the last row, which is scrolled into view first.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        val distance = holder(list, list.adapter!!.itemCount - 1).findViewById<TextView>(R.id.place_detail_textview_distance)
        assertEquals("11 km from your location", distance.text.toString())
        // 41.6607 is 0.017 degree south of place 1, about 1.89 km, shown as 1 km.
        UserLocationManager.shared.update(LatLng(41.6607, 26.5594))
        TestApp.settle(50)
        assertEquals("1 km from your location", distance.text.toString())
        // A closed screen's row no longer follows the location.
        main.pop()
        TestApp.settle(50)
        UserLocationManager.shared.update(LatLng(41.5777, 26.5594))
        TestApp.settle(50)
        // Moving back to the 11.1 km spot leaves the text at 1 km, so the popped screen's row no
        // longer updates.
        assertEquals("1 km from your location", distance.text.toString())
    }

    @Test
    fun withoutPermissionCoarseLocationIsRequestedAndNothingRead() {
        launch()
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(34, request.requestCode)
        // The request asks for coarse location only.
        assertEquals(listOf(Manifest.permission.ACCESS_COARSE_LOCATION), request.requestedPermissions.toList())
        TestApp.settle(100)
        // Nothing is granted in this test, so after the wait no location has been read.
        assertNull(UserLocationManager.shared.lastKnownLocation)
    }

    @Test
    fun stopTextsListLinesAndStayEmptyWithoutLines() {
        LanguageManager.shared.changeSelected(Language.English)
        val stop = StopModel()
        // With no lines, both texts are empty rather than a bare header.
        assertEquals("", stop.summary)
        assertEquals("", stop.detailText)
        stop.lines = arrayListOf(LineModel().apply { code = "1"; title = "A" }, LineModel().apply { code = "5A"; title = "B" })
        assertEquals("A, B", stop.summary)
        // The detail adds a header and a blank line, then one "code - title" line per line in list
        // order.
        assertEquals("Lines serving this stop:\n\n1 - A\n5A - B", stop.detailText)
    }
}
