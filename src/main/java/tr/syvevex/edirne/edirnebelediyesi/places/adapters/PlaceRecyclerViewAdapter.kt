/*
 * Shows one place's details as a single scrolling list: a photo slider, a header with title and
 * texts, one row per entry in the place's item types, and a map row at the end. getItemViewType
 * picks a view type from the position, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder passes it the place. Item rows also get the item type at their position. The
 * map holder keeps the bound place so that the asynchronous map callback and a local
 * location-changed broadcast can later place markers and refresh the distance to the user's last
 * known location.
 */
package tr.syvevex.edirne.edirnebelediyesi.places.adapters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.tabs.TabLayout

import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.language.models.UITextKey
import tr.syvevex.edirne.edirnebelediyesi.location.UserLocationManager
import tr.syvevex.edirne.edirnebelediyesi.newsAndAnnouncements.adapters.NewsDetailViewPagerAdapter
import tr.syvevex.edirne.edirnebelediyesi.notifications.NotificationNames
import tr.syvevex.edirne.edirnebelediyesi.places.models.PlaceModel
import tr.syvevex.edirne.edirnebelediyesi.places.models.PlaceModel.PlaceItemType

/**
 * The slider, map and broadcast code read the adapter's context at use time and skip their work
 * when it is null. The header and item rows bind without it.
 */
class PlaceRecyclerViewAdapter(var place: PlaceModel, var context: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Type 2 and any other unlisted type fall to the last branch and get an item row.
        return if (viewType == 0) {

            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_place_detail_image_slider, parent, false)

            ViewHolderImageSlider(view)

        } else if (viewType == 1) {

            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_place_detail_header, parent, false)

            ViewHolderHeader(view)

        } else if (viewType == 3) {

            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_place_detail_map, parent, false)

            ViewHolderMap(view)

        } else {

            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_place_detail_item, parent, false)

            ViewHolderItem(view)
        }
    }

    override fun getItemCount(): Int {

        // Adds three fixed rows (slider, header, map) to the item rows. For example, 2 item types
        // give 5 rows: 0 slider, 1 header, 2 and 3 items, 4 map.
        return place.itemTypes.count() + 3
    }

    // Image slider first, header second, map last, detail items in between.
    override fun getItemViewType(position: Int): Int {

        // The count is at least 3, so the last index is at least 2 and never collides with the 0
        // and 1 branches.
        return when (position) {

            itemCount - 1 -> 3
            0 -> 0
            1 -> 1
            else -> 2
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ViewHolderImageSlider) {

            holder.bindItems(place)

        } else if (holder is ViewHolderHeader) {

            holder.bindItems(place)

        } else if (holder is PlaceRecyclerViewAdapter.ViewHolderItem) {

            // Subtracts the two leading rows, so position 3 reads itemTypes[1]. Only positions
            // from 2 through the second-to-last reach this branch, so the index stays in range.
            val type = place.itemTypes[position - 2]

            holder.bindItems(place, type)

        } else if (holder is PlaceRecyclerViewAdapter.ViewHolderMap) {

            holder.bindItems(place)
        }
    }

    var itemSelectListener: OnItemSelectListener? = null

    interface OnItemSelectListener {

        fun selectedItem(atPosition: Int)
    }

    inner class ViewHolderImageSlider(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val viewPager: ViewPager?
        private val tabLayout: TabLayout?
        private var viewPagerAdapter: NewsDetailViewPagerAdapter? = null

        init {

            viewPager = itemView.findViewById(R.id.place_view_pager)
            tabLayout = itemView.findViewById(R.id.place_view_pager_indicator)
        }

        fun bindItems(place: PlaceModel) {

            val context = this@PlaceRecyclerViewAdapter.context ?: return

            // TabLayout follows the pager's adapter, so the indicator fills in once the adapter is
            // set below.
            tabLayout?.setupWithViewPager(viewPager)

            // Each bind builds a new pager adapter from the place's photos. Without a context, the
            // slider is left without one.
            viewPagerAdapter = NewsDetailViewPagerAdapter(context, place.photos)
            viewPager?.adapter = viewPagerAdapter
        }
    }

    inner class ViewHolderHeader(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val textViewTitle: TextView?
        private val textViewDescription: TextView?
        private val textViewBody: TextView?

        init {

            textViewTitle = itemView.findViewById(R.id.place_detail_header_title)
            textViewDescription = itemView.findViewById(R.id.place_detail_header_description)
            textViewBody = itemView.findViewById(R.id.place_detail_header_body)
        }

        fun bindItems(place: PlaceModel) {

            // A null summary counts as empty, so it is hidden like an empty string.
            val summary = place.summary ?: ""
            val htmlFormattedBody = place.htmlFormattedBody

            textViewTitle?.text = place.title
            textViewDescription?.text = summary
            textViewBody?.text = htmlFormattedBody

            // An empty summary or body hides its view here. The view's visibility is only ever set
            // to GONE in this method.
            if (summary == "") textViewDescription?.visibility = View.GONE
            if (htmlFormattedBody == "") textViewBody?.visibility = View.GONE
        }
    }

    inner class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val textViewTitle: TextView = itemView.findViewById(R.id.place_detail_item_title)
        val textViewText: TextView = itemView.findViewById(R.id.place_detail_item_text)
        val imageViewIcon: ImageView = itemView.findViewById(R.id.place_detail_item_image)

        fun bindItems(place: PlaceModel, type: PlaceItemType) {

            // Each type picks a localized title, the matching place field and an icon. A null
            // field, such as missing times or prices, sets null text, which a TextView shows as
            // empty.
            when (type) {

                PlaceItemType.Hours -> {

                    textViewTitle.text = UITextKey.WorkingHours.getLocalized()
                    textViewText.text = place.times?.getWorkingHoursString()
                    imageViewIcon.setImageResource(R.drawable.ic_clock_dark)
                }
                PlaceItemType.Transportation -> {

                    textViewTitle.text = UITextKey.Transportation.getLocalized()
                    textViewText.text = place.buslineInfoString
                    imageViewIcon.setImageResource(R.drawable.ic_bus_dark)
                }
                PlaceItemType.Ticket -> {

                    textViewTitle.text = UITextKey.TicketInfo.getLocalized()
                    textViewText.text = place.prices?.getText()
                    imageViewIcon.setImageResource(R.drawable.ic_clock_dark)
                }
                PlaceItemType.Adress -> {

                    textViewTitle.text = UITextKey.Address.getLocalized()
                    textViewText.text = place.address
                    imageViewIcon.setImageResource(R.drawable.ic_map_dark)
                }
                PlaceItemType.Phone -> {

                    textViewTitle.text = UITextKey.Phone.getLocalized()
                    textViewText.text = place.phoneNumber
                    imageViewIcon.setImageResource(R.drawable.ic_phone_dark)
                }
                PlaceItemType.Email -> {

                    textViewTitle.text = UITextKey.Email.getLocalized()
                    textViewText.text = place.emailAddress
                    imageViewIcon.setImageResource(R.drawable.ic_browse_dark)
                }
                PlaceItemType.Website -> {

                    textViewTitle.text = UITextKey.Website.getLocalized()
                    textViewText.text = place.webSite
                    imageViewIcon.setImageResource(R.drawable.ic_browse_dark)
                }
                else -> {
                }
            }
        }
    }

    inner class ViewHolderMap(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Stays null until the getMapAsync callback runs. Until then, setMapLocation returns
         * without doing anything.
         */
        var map: GoogleMap? = null
        var mapView: MapView? = null
        var textviewDistance: TextView? = null
        var textViewShowOnMap: TextView? = null
        var liniearLayoutShowOnMap: LinearLayout? = null
        /**
         * Stored on bind so the map callback, the click handler's siblings and the broadcast
         * receiver can read it later. Distance and marker updates return early while it is null.
         */
        var place: PlaceModel? = null

        init {

            mapView = itemView.findViewById(R.id.mapview_place_detail)
            textviewDistance = itemView.findViewById(R.id.place_detail_textview_distance)
            liniearLayoutShowOnMap = itemView.findViewById(R.id.mapview_show_on_map)
            textViewShowOnMap = itemView.findViewById(R.id.mapview_show_on_map_text)

            // The receiver is held while the row is in the window, and released when it leaves
            // it, as when the screen closes.
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                // Re-registers when a recycled row comes back into the window. The
                // unregister-first step makes this safe to repeat.
                override fun onViewAttachedToWindow(view: View) = registerForNotifications()
                override fun onViewDetachedFromWindow(view: View) {
                    // Without a context, the receiver is not unregistered here.
                    val context = this@PlaceRecyclerViewAdapter.context ?: return
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(locationChangedReceiver)
                }
            })
        }

        fun bindItems(place: PlaceModel) {

            val context = this@PlaceRecyclerViewAdapter.context ?: return

            // Set before the map is requested, so the async callback finds the place when it calls
            // setMapLocation.
            this.place = place

            // Passes no saved state to the MapView. This runs on every bind, before the map is
            // requested.
            mapView?.onCreate(null)
            // The callback runs later, once the map is ready. Only then can markers and the camera
            // be set.
            mapView?.getMapAsync {

                MapsInitializer.initialize(context)
                map = it
                setMapLocation()
            }

            // Registers for updates and then shows a distance right away from the last known
            // location, if there is one, without waiting for a broadcast.
            registerForNotifications()
            updateDistanceText()

            textViewShowOnMap?.text = UITextKey.SeeOnMap.getLocalized()

            liniearLayoutShowOnMap?.setOnClickListener {

                // Nothing opens when the place has no locations. The query uses latitudeValue and
                // longitudeValue, not the translated locations used for the distance and markers.
                val location = place.locations.firstOrNull() ?: return@setOnClickListener
                val url = "https://www.google.com/maps/search/?api=1&query=${location.latitudeValue},${location.longitudeValue}"
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                context.startActivity(intent)
            }
        }

        private fun registerForNotifications() {

            val context = this@PlaceRecyclerViewAdapter.context ?: return

            // A rebind replaces the row's earlier registration instead of adding a second one.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(locationChangedReceiver)
            LocalBroadcastManager.getInstance(context).registerReceiver(locationChangedReceiver, IntentFilter(NotificationNames.LocationChangedNotificationName.value))
        }

        // Great-circle distance in meters using the spherical law of cosines.
        private fun meterDistanceBetweenPoints(lat_a: Float, lng_a: Float, lat_b: Float, lng_b: Float): Double {

            // 180/π, so each division converts degrees to radians.
            val degreesPerRadian = 57.29577951308232.toFloat()
            // The division is done in Float before widening to Double, so the radians carry only
            // Float precision.
            val latitudeA = (lat_a / degreesPerRadian).toDouble()
            val longitudeA = (lng_a / degreesPerRadian).toDouble()
            val latitudeB = (lat_b / degreesPerRadian).toDouble()
            val longitudeB = (lng_b / degreesPerRadian).toDouble()
            // The radius is in meters, so the result is in meters. Changing it scales every
            // distance in proportion.
            val earthRadius = 6366000.0

            // The sum reduces to cos(a)·cos(b)·cos(Δlng) + sin(a)·sin(b), the central angle's
            // cosine. Multiplying the angle by the radius gives meters. For identical points,
            // rounding can push the argument above 1; acos then yields NaN, which Kotlin's toInt
            // turns into 0.
            val distance = (earthRadius * (Math.acos(Math.cos(latitudeA) * Math.cos(longitudeA) * Math.cos(latitudeB) * Math.cos(longitudeB) + Math.cos(latitudeA) * Math.sin(longitudeA) * Math.cos(latitudeB) * Math.sin(longitudeB) + Math.sin(latitudeA) * Math.sin(latitudeB))))

            return distance
        }

        fun updateDistanceText() {

            // Returns early when there is no user location, the place is unset or the place has no
            // translated locations. In each case, any earlier text is kept.
            val userLocation = UserLocationManager.shared.lastKnownLocation ?: return
            val place = place ?: return
            val locations = place.translatedLocations()
            if (locations.count() == 0) return

            val location = locations.first()

            // Truncates in integer division to whole kilometers. For example, 2750.4 m becomes
            // 2750, then 2, so anything under 1000 m shows 0.
            val distance = meterDistanceBetweenPoints(location.latitude.toFloat(), location.longitude.toFloat(), userLocation.latitude.toFloat(), userLocation.longitude.toFloat()).toInt() / 1000
            // The localized template carries a "#distance" placeholder, which is replaced by the
            // kilometer count.
            val text = UITextKey.DistanceText.getLocalized().replace("#distance", distance.toString())

            textviewDistance?.text = text
        }

        internal fun setMapLocation() {

            val map = map ?: return
            val place = place ?: return

            val locations = place.translatedLocations()

            // Adds one marker per translated location. Nothing here removes markers added by
            // earlier calls.
            locations.forEach {

                val option = MarkerOptions().position(it)

                map.addMarker(option)
            }

            // Centers on the first location, or on a fixed fallback coordinate when the place has
            // none.
            val locationUpdate = CameraUpdateFactory.newLatLng(locations.firstOrNull() ?: LatLng(41.68, 26.57))
            val zoomUpdate = CameraUpdateFactory.zoomTo(15f)

            // The camera jumps to the target first, then animates the zoom to level 15 around it.
            map.moveCamera(locationUpdate)
            map.animateCamera(zoomUpdate)
            map.mapType = GoogleMap.MAP_TYPE_NORMAL
        }

        /**
         * Recomputes the distance whenever the location-changed broadcast arrives while the row is
         * bound and in the window.
         */
        private val locationChangedReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {

                // Does not read the intent. The new position comes from UserLocationManager's last
                // known location.
                updateDistanceText()
            }
        }

    }
}
