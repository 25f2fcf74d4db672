/*
 * Shows places on a Google map as markers whose icons are downloaded pins. It lets the user filter
 * them by category, zoom, recenter on their location and open a place's detail screen.
 * onCreateView finds the views and starts the asynchronous map setup; once the map is ready,
 * loadData fetches places and each one starts a Picasso load that adds a marker when its pin
 * bitmap arrives. The marker lists are shared between those load callbacks, applyFilters and
 * focusPins, which fits the camera to the visible markers. Each marker's tag carries its
 * PlaceModel, which the filter, the info window and the info-window click all read back.
 */
package tr.syvevex.edirne.edirnebelediyesi.places.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import butterknife.OnClick

import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import java.util.ArrayList

import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.base.BaseFragment
import tr.syvevex.edirne.edirnebelediyesi.language.models.UITextKey
import tr.syvevex.edirne.edirnebelediyesi.location.UserLocationManager
import tr.syvevex.edirne.edirnebelediyesi.places.managers.PlaceManager
import tr.syvevex.edirne.edirnebelediyesi.places.models.PlaceCategory
import tr.syvevex.edirne.edirnebelediyesi.places.models.PlaceGroupModel
import tr.syvevex.edirne.edirnebelediyesi.places.models.PlaceModel
import tr.syvevex.edirne.edirnebelediyesi.places.views.MapMarkerView

class MapFragment : BaseFragment(), GoogleMap.InfoWindowAdapter, FilterPlaceGroupFragment.OnItemSelectListener {

    /**
     * Null until onMapReady runs; every use goes through a safe call, so buttons pressed before
     * the map is ready do nothing.
     */
    var map : GoogleMap? = null

    private var mapView: MapView? = null
    private var linearLayoutFilter: LinearLayout? = null
    private var textViewFilterGroup: TextView? = null
    private var textViewFilterCategory: TextView? = null

    private var manager = PlaceManager()
    /**
     * Every marker added to the map, in the order its pin bitmap finished loading; applyFilters
     * walks this list.
     */
    private var markers = ArrayList<Marker>()
    /**
     * The markers currently visible, which focusPins fits the camera to; new markers join it as
     * they load, and applyFilters replaces it with a fresh list.
     */
    private var filtered = ArrayList<Marker>()
    private var places = ArrayList<PlaceModel>()
    /**
     * Places whose pin bitmap has loaded; once its size equals that of places, the camera is
     * fitted to the pins.
     */
    private var loadedPlaces = ArrayList<PlaceModel>()
    /**
     * Picasso keeps only weak references to a Target, so each pending one is held here until its
     * load succeeds or fails; otherwise it could be collected and its marker never added.
     */
    private var targets = ArrayList<Target>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val fragmentView = inflater.inflate(R.layout.fragment_map, container, false)
        this.initializeViews(fragmentView)
        // Views are found first because initMapView uses mapView.
        this.initMapView(savedInstanceState)
        return fragmentView
    }

    override fun getNavigationTitle(): String? {
        return UITextKey.Map.getLocalized()
    }

    // INITIALIZATIONS

    fun initializeViews(view: View) {
        // Any of these stays null if the layout lacks the id; later uses all go through safe
        // calls.
        this.mapView = view.findViewById(R.id.mapview)
        this.textViewFilterCategory = view.findViewById(R.id.text_view_filter_view_place_category)
        this.textViewFilterGroup = view.findViewById(R.id.text_view_filter_view_place_group)
        this.linearLayoutFilter = view.findViewById(R.id.linear_layout_filter)
    }

    // BUTTON CLICKS

    @OnClick(R.id.map_image_view_filter, R.id.map_image_view_plus, R.id.map_image_view_minus, R.id.map_image_view_my_location)
    fun itemClicked(view: View) {

        when (view.id) {

            R.id.map_image_view_my_location -> {
				// With no known location the button does nothing.
				val location = UserLocationManager.shared.lastKnownLocation ?: return

                map?.let { it.animateCamera(CameraUpdateFactory.newLatLng(location)) }
            }
            R.id.map_image_view_plus -> {
                map?.let { it.animateCamera(CameraUpdateFactory.zoomIn()) }
            }
            R.id.map_image_view_minus -> {
                map?.let { it.animateCamera(CameraUpdateFactory.zoomOut()) }
            }
            R.id.map_image_view_filter -> {

                val fragment = FilterPlaceGroupFragment()
                // The filter screen reports its choice back through selected.
                fragment.listener = this
                this.navigationActivity?.push(fragment, true)
            }
        }
    }

    @OnClick(R.id.linear_layout_remove_filter)
    fun filterClicked(view: View) {
        // Passing nulls shows every tagged marker and hides the filter bar.
        this.applyFilters(null, null)
    }

    override fun selected(placeCategory: PlaceCategory, placeGroup: PlaceGroupModel) {
        this.applyFilters(placeCategory, placeGroup)
    }

    /**
     * Visibility depends only on the category: a null category shows every marker, otherwise only
     * markers whose place has the same categoryId. The group is used just for its label. Markers
     * without a PlaceModel tag keep their current visibility and are left out of filtered, so the
     * camera ignores them.
     */
    private fun applyFilters(placeCategory: PlaceCategory?, placeGroup: PlaceGroupModel?) {

        this.filtered = ArrayList()

        for (marker in markers) {

            val place = marker.tag as? PlaceModel

            if (place != null) {

                marker.isVisible = placeCategory == null || place.categoryId == placeCategory.id

                if (marker.isVisible) {
                    filtered.add(marker)
                }
            }
        }

        this.textViewFilterGroup?.text = placeGroup?.title
        this.textViewFilterCategory?.text = placeCategory?.title

        this.linearLayoutFilter?.visibility = if (placeCategory != null) View.VISIBLE else View.GONE

        // Refits the camera to the markers that remain visible; if none do, the camera stays put.
        this.focusPins()
    }

    // MAP RELATED CALLBACKS

    private fun initMapView(savedInstanceState: Bundle?) {

        // Checked before the map loads so the result is ready when the location layer is set.
        val hasGPSPermision = ContextCompat.checkSelfPermission(activity!!.applicationContext, Manifest.permission.ACCESS_COARSE_LOCATION)

        // MapView needs onCreate, with the fragment's saved state, before getMapAsync.
        mapView?.onCreate(savedInstanceState)

        mapView?.getMapAsync(object : OnMapReadyCallback {

            override fun onMapReady(googleMap: GoogleMap) {

                map = googleMap

                map?.uiSettings?.isMyLocationButtonEnabled = false

                try {
                    MapsInitializer.initialize(activity)
                }
                catch (e: GooglePlayServicesNotAvailableException) {
                    e.printStackTrace()
                }

                // The camera jumps to a fixed point, then animates to zoom level 12; focusPins
                // moves it again once the pins are loaded.
                val latLng = LatLng(41.68, 26.57)
                val cameraUpdate = CameraUpdateFactory.newLatLng(latLng)
                val zoom = CameraUpdateFactory.zoomTo(12f)

                map?.moveCamera(cameraUpdate)
                map?.animateCamera(zoom)

                // The fragment itself builds the info windows through getInfoWindow.
                map?.setInfoWindowAdapter(this@MapFragment)

                map?.setOnInfoWindowClickListener(object : GoogleMap.OnInfoWindowClickListener {
                    override fun onInfoWindowClick(marker: Marker) {

                        // Tapping an open info window opens the detail screen for the place stored
                        // on the marker.
                        val place = marker.tag as? PlaceModel

                        if (place != null) {
                            val fragment = PlaceFragment()
                            fragment.place = place
                            navigationActivity?.push(fragment, true)
                        }
                    }

                })

                // This shows the built-in location dot, while its button stays hidden so the
                // custom my-location button is used instead. Without the permission it stays off.
                map?.isMyLocationEnabled = hasGPSPermision == PackageManager.PERMISSION_GRANTED

                // Data loads only after the map exists, since every marker is added to it.
                this@MapFragment.loadData()
            }

        })
    }

    /**
     * Google Maps draws an info window once as a static image, so a photo that arrives later would
     * not appear. When Picasso finishes and the window is still open, hiding and reshowing it
     * redraws the window with the image. Failures are ignored and leave the window without a
     * photo.
     */
    inner class MarkerCallback(private val marker: Marker) : Callback {
        override fun onSuccess() {
            if (marker.isInfoWindowShown) {
                marker.hideInfoWindow()
                marker.showInfoWindow()
            }
        }
        override fun onError(e: Exception?) {}
    }

    fun loadData() {

        // The progress bar is hidden in the callback once places arrive.
        this.showProgressBar()
		manager.getMapPlaces { it ->

			hideProgressBar()
			// Replaces the list that loadedPlaces is compared against.
			places = it

			it.forEach {
				loadPlaceLocation(it)
			}
		}
    }

	/**
	 * Not used while getInfoWindow returns a view, since the map asks for contents only when that
	 * returns null.
	 */
	override fun getInfoContents(marker: Marker?): View {
		return MapMarkerView(context!!)
	}

    override fun getInfoWindow(marker: Marker?): View {

        val view = MapMarkerView(context!!)

        val place = marker?.tag as? PlaceModel

        if (place != null) {
            // The photo loads asynchronously; MarkerCallback redraws the window when it lands.
            Picasso.get()
                    .load(place.photo)
                    .into(view.imageView, MarkerCallback(marker!!))

            view.textViewTitle?.text = place.title
            view.textViewDescription?.text = place.summary
        }

        return view
    }

    private fun loadPlaceLocation(place: PlaceModel) {

        // Places without a pin or either coordinate get no marker.
        if (place.pin == null) {
            return
        }

        val latitude = place.latitudeValue ?: return
        val longitude = place.longitudeValue ?: return
        val title = place.title ?: "Unknown"

        Log.d("LOADING... " , title)

        val target = object : Target {

            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {

                // Counted before the marker is added, so the place counts as loaded even if map is
                // null.
                loadedPlaces.add(place)

                val originalWidth = bitmap?.width ?: 100
                val originalHeight = bitmap?.height ?: 100

                // Icons are scaled to 60 dp high, keeping the aspect ratio with integer math: a
                // 120x80 pin at density 2 gives height 120 and width 120*120/80 = 180.
                val expectedHeight = dpToPx(60)
                val expectedWidth = originalWidth * expectedHeight / originalHeight

                val scaled = Bitmap.createScaledBitmap(bitmap, expectedWidth, expectedHeight, false)

                val markerOptions = MarkerOptions()
                        .position(LatLng(latitude, longitude))
                        .title(title)
                        .icon(BitmapDescriptorFactory.fromBitmap(scaled))

                val marker = map?.addMarker(markerOptions)
                marker?.tag = place

                if (marker != null) {
                    markers.add(marker)
                    filtered.add(marker)
                }

                // The load is done, so the strong reference is no longer needed.
                targets.remove(this)

                // The camera is fitted once the number of loaded pins reaches the number of
                // fetched places.
                if (loadedPlaces.size == places.size) {
                    focusPins()
                }
            }

            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                // A failed pin adds no marker and is not counted in loadedPlaces.
                targets.remove(this)
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) { }
        }

        targets.add(target)

        Picasso.get().load(place.pin!!).into(target)
    }

    private fun focusPins() {

        // LatLngBounds.Builder.build throws when no point was included, so an empty list returns
        // early.
        if (filtered.size == 0) {
            return
        }

        val builder = LatLngBounds.Builder()

        filtered.forEach {
            builder.include(it.position)
        }

        val bounds = builder.build()

        // Padding is in pixels and is kept between the bounds and each edge of the map.
        val padding = 200

        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, padding)

        map?.animateCamera(cameraUpdate)
    }

    // MAPVIEW LIFECYCLE

    override fun onResume() {
        // MapView must receive each host lifecycle event, so these overrides forward them.
        mapView?.onResume()
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        mapView?.onStart()
    }

    override fun onPause() {
        mapView?.onPause()
        super.onPause()
    }

    override fun onStop() {
        mapView?.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView?.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }

    // HELPER

    private fun dpToPx(dp: Int): Int {

        // Without a context the dp value is returned unscaled; otherwise 60 dp at density 3
        // becomes 180 px, truncated toward zero.
        val displayMetrics = context?.resources?.displayMetrics ?: return dp

        return (dp * displayMetrics.density).toInt()
    }
}
