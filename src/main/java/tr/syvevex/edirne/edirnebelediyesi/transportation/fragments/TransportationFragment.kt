/*
 * Shows transit stops as map markers with downloaded pin icons, and lets the user zoom, recenter,
 * filter stops by transportation type and open a stop's details. onCreateView binds the views and
 * starts the MapView. Once the map is ready, the camera, info window adapter and click listener
 * are set, and loadData fetches the stops. loadStopLocation then downloads each stop's pin and
 * adds a marker. All markers go to markers, and the visible subset goes to filtered, which
 * applyFilters rebuilds and focusPins fits the camera to. The lifecycle overrides forward each
 * event to the MapView.
 */
package tr.syvevex.edirne.edirnebelediyesi.transportation.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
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
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import tr.syvevex.edirne.edirnebelediyesi.ImageDownloadTask
import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.base.BaseFragment
import tr.syvevex.edirne.edirnebelediyesi.language.models.UITextKey
import tr.syvevex.edirne.edirnebelediyesi.location.UserLocationManager
import tr.syvevex.edirne.edirnebelediyesi.transportation.managers.TransportationManager
import tr.syvevex.edirne.edirnebelediyesi.transportation.models.StopModel
import tr.syvevex.edirne.edirnebelediyesi.transportation.models.TransportationType
import tr.syvevex.edirne.edirnebelediyesi.transportation.views.TransportationMarkerView

class TransportationFragment : BaseFragment(), GoogleMap.InfoWindowAdapter,
    TransportationFilterFragment.OnItemSelectListener {

    private var mapView: MapView? = null
    var map: GoogleMap? = null
    var manager: TransportationManager = TransportationManager.shared
    /**
     * Every marker created so far, whatever the active filter.
     */
    private var markers = ArrayList<Marker>()
    /**
     * Markers currently visible; focusPins frames only these.
     */
    private var filtered = ArrayList<Marker>()
    /**
     * Full list from the last fetch; loadStopLocation compares it with loadedStops to know when
     * every pin is placed.
     */
    private var stops = ArrayList<StopModel>()
    private var loadedStops = ArrayList<StopModel>()
    /**
     * Downloads started by loadStopLocation; a task is removed only when its download returns a
     * bitmap.
     */
    private var tasks = ArrayList<ImageDownloadTask>()

    private var linearLayoutFilter: LinearLayout? = null
    private var textViewFilterCategory: TextView? = null

    override fun getNavigationTitle(): String? {
        return UITextKey.Transportation.getLocalized()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_transportation, container, false)

        initializeViews(view)
        initMapView(savedInstanceState)

        return view
    }

    fun initializeViews(view: View) {
        mapView = view.findViewById(R.id.transportation_mapview)
        textViewFilterCategory = view.findViewById(R.id.text_view_filter_category)
        linearLayoutFilter = view.findViewById(R.id.linear_layout_filter)
    }

    @OnClick(
        R.id.transportation_image_view_plus,
        R.id.transportation_image_view_minus,
        R.id.transportation_image_view_my_location,
        R.id.transportation_image_view_filter
    )
    fun itemClicked(view: View) {
        when (view.id) {
            R.id.transportation_image_view_plus -> map?.animateCamera(CameraUpdateFactory.zoomIn())
            R.id.transportation_image_view_minus -> map?.animateCamera(CameraUpdateFactory.zoomOut())
            R.id.transportation_image_view_filter -> {
                val fragment = TransportationFilterFragment()
                fragment.listener = this
                navigationActivity?.push(fragment, true)
            }
            R.id.transportation_image_view_my_location -> {
                // With no last known location the tap does nothing.
                val latLng = UserLocationManager.shared.lastKnownLocation ?: return
                map?.animateCamera(
                    CameraUpdateFactory.newLatLng(
                        latLng
                    )
                )
            }
        }
    }

    @OnClick(R.id.button_remove_filter)
    fun filterClicked(view: View) {
        // A null type makes every stop-tagged marker visible and hides the filter banner.
        applyFilters(null)
        focusPins()
    }

    /**
     * Shows only markers whose stop type equals type.id, e.g. type.id 2 leaves stops with type 2
     * visible. Markers without a StopModel tag are skipped: their visibility is untouched and they
     * are left out of filtered.
     */
    private fun applyFilters(type: TransportationType?) {

        filtered = ArrayList<Marker>()

        markers.forEach {
            val stop = it.tag as? StopModel ?: return@forEach

            it.isVisible = type == null || stop.type == type.id

            if (it.isVisible) {
                filtered.add(it)
            }
        }

        textViewFilterCategory?.text = type?.title
        linearLayoutFilter?.visibility = if (type == null) View.GONE else View.VISIBLE

        focusPins()
    }

    private fun focusPins() {
        // LatLngBounds.Builder.build throws when no point was included, so an empty filtered list
        // leaves the camera as it is.
        if (filtered.size == 0) {
            return
        }

        val builder = LatLngBounds.Builder()

        filtered.forEach {
            builder.include(it.position)
        }

        val bound = builder.build()
        // The 200 pixel padding keeps edge markers away from the map border.
        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bound, 200)
        map?.animateCamera(cameraUpdate)
    }

    private fun initMapView(savedInstanceState: Bundle?) {

        // check if we have gps permission
        val hasGPSPermision = ContextCompat.checkSelfPermission(
            activity!!.applicationContext,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )

        mapView?.onCreate(savedInstanceState)
        mapView?.getMapAsync { googleMap ->
            map = googleMap

            val uiSettings = googleMap.uiSettings
            uiSettings.isMyLocationButtonEnabled = false

            // A missing Play Services error is only logged, and setup continues.
            try {
                MapsInitializer.initialize(activity)
            } catch (e: GooglePlayServicesNotAvailableException) {
                e.printStackTrace()
            }

            // The camera jumps to a fixed start point, and then the zoom to level 12 is animated.
            val cameraUpdate = CameraUpdateFactory.newLatLng(LatLng(41.68, 26.57))
            val zoom = CameraUpdateFactory.zoomTo(12f)
            googleMap.moveCamera(cameraUpdate)
            googleMap.animateCamera(zoom)

            map?.setInfoWindowAdapter(this)
            // Each marker's tag is set to its StopModel in loadStopLocation, so that tag drives
            // the detail screen.
            map?.setOnInfoWindowClickListener {
                val stop = it.tag as? StopModel ?: return@setOnInfoWindowClickListener

                val fragment = TransportationDetailFragment()
                fragment.stop = stop
                navigationActivity?.push(fragment, true)
            }

            // the location layer needs the location permission
            map?.isMyLocationEnabled = hasGPSPermision == PackageManager.PERMISSION_GRANTED

            // Runs inside the map callback, so map is set before any marker is added.
            loadData()
        }
    }

    /**
     * The progress bar is hidden when the stop list arrives, not when the pins finish downloading.
     */
    fun loadData() {
        showProgressBar()
        manager.getAllStops {
            this.stops = it
            hideProgressBar()
            it.forEach {
                loadStopLocation(it)
            }
        }
    }

    /**
     * The Maps API calls this only when getInfoWindow returns null, and getInfoWindow here always
     * returns a view.
     */
    override fun getInfoContents(marker: Marker?): View {
        val view = TransportationMarkerView(context!!)
        return view
    }

    /**
     * Returning a view replaces the whole default info window with the stop's title and summary.
     */
    override fun getInfoWindow(marker: Marker?): View {
        val view = TransportationMarkerView(context!!)
        val stop = marker?.tag as? StopModel
        if (stop != null) {
            view.textViewTitle?.text = stop.title
            view.textViewDescription?.text = stop.summary
        }
        return view
    }

    private fun loadStopLocation(stop: StopModel) {
        // Stops without coordinates are skipped before they are counted in loadedStops.
        val lat = stop.latitudeValue ?: return
        val lng = stop.longitudeValue ?: return
        val title = stop.title ?: "Unknown"
        val task = ImageDownloadTask(context)
        task.resizeHeight = 60
        // A null bitmap returns before the stop is counted. In that case, as with missing
        // coordinates, loadedStops never reaches stops.size and this path does not call focusPins.
        task.download(stop.pin) { bitmap: Bitmap? ->

            if (bitmap == null) {
                return@download
            }

            val options =
                MarkerOptions().position(LatLng(lat, lng)).title(title)
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
            val marker = map?.addMarker(options)
            // The tag links the marker back to its stop for filtering, the info window and the
            // click listener.
            marker?.tag = stop
            marker?.let {
                markers.add(it)
                filtered.add(it)
            }
            tasks.remove(task)

            loadedStops.add(stop)
            // Example: with 5 stops, the fifth successful download triggers focusPins over all
            // visible markers.
            if (loadedStops.size == stops.size) {
                focusPins()
            }
        }
        tasks.add(task)
    }

    override fun selected(type: TransportationType) {
        applyFilters(type)
    }

    /**
     * MapView does not observe the fragment itself, so each lifecycle event must be forwarded to
     * it.
     */
    override fun onResume() {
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
}
