package tr.syvevex.edirne.edirnebelediyesi

import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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

@RunWith(RobolectricTestRunner::class)
class MapTest {
    private lateinit var main: MainActivity

    @Before
    fun launch() {
        main = TestApp.launchMain()
        LanguageManager.shared.changeSelected(Language.English)
    }

    private fun tap(view: View) {
        waitUntil { view.isEnabled }
        view.performClick()
        TestApp.settle(50)
    }

    private fun visiblePlaces(map: GoogleMap) = map.markers.filter { it.isVisible }.map { (it.tag as PlaceModel).id!! }.sorted()

    @Test
    fun mapShowsPinsInfoWindowZoomLocationAndCategoryFilter() {
        main.leftMenuFragment!!.openMenuItemAt(2)
        waitUntil { (main.fragments.last() as? MapFragment)?.map?.markers?.size == 15 }
        val fragment = main.fragments.last() as MapFragment
        val map = fragment.map!!
        val root = fragment.view!!
        assertEquals((1..15).toList(), visiblePlaces(map))
        assertEquals((60 * main.resources.displayMetrics.density).toInt(), map.markers[0].icon.bitmap.height)

        val zoom = map.cameraPosition.zoom
        tap(root.findViewById(R.id.map_image_view_plus))
        assertEquals(zoom + 1, map.cameraPosition.zoom)
        tap(root.findViewById(R.id.map_image_view_minus))
        assertEquals(zoom, map.cameraPosition.zoom)
        UserLocationManager.shared.update(LatLng(41.6, 26.5))
        tap(root.findViewById(R.id.map_image_view_my_location))
        assertEquals(LatLng(41.6, 26.5), map.cameraPosition.target)

        tap(root.findViewById(R.id.map_image_view_filter))
        val groups = main.fragments.last() as FilterPlaceGroupFragment
        val grid = groups.view as RecyclerView
        waitUntil { grid.adapter!!.itemCount == 2 && grid.findViewHolderForAdapterPosition(0) != null }
        tap(grid.findViewHolderForAdapterPosition(0)!!.itemView)
        val categories = main.fragments.last() as FilterPlaceCategoryFragment
        val radios = categories.view!!.findViewById<RadioGroup>(R.id.radio_group)
        assertEquals(listOf("Mosques", "Museums", "Bazaars and Inns"), texts(radios))
        (radios.getChildAt(1) as RadioButton).performClick()
        tap(categories.view!!.findViewById(R.id.text_view_apply))
        assertEquals(fragment, main.fragments.last())
        assertEquals(listOf(4, 5, 6), visiblePlaces(map))
        val bar = root.findViewById<View>(R.id.linear_layout_filter)
        assertEquals(listOf("Historic Edirne", "Museums", "×"), texts(bar))
        tap(bar)
        assertEquals(View.GONE, bar.visibility)
        assertEquals(15, visiblePlaces(map).size)

        val marker = map.markers.first { (it.tag as PlaceModel).id == 5 }
        map.performMarkerClick(marker)
        val window = (root.findViewById<View>(R.id.mapview) as android.view.ViewGroup).getChildAt(0)
        val place = marker.tag as PlaceModel
        assertEquals(listOf(place.title, place.summary), texts(window))
        waitUntil { window.findViewById<ImageView>(R.id.map_marker_view_image).drawable != null }
        tap(window)
        assertEquals(5, (main.fragments.last() as PlaceFragment).place!!.id)
    }
}
