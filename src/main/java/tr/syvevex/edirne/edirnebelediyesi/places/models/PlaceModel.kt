/*
 * Models one place: contact details, coordinates, photos, hours, prices, categories and bus lines.
 * The has-checks test which optional details are present. itemTypes turns those checks into an
 * ordered list of detail rows. The class also serves as a story list item and converts its
 * coordinate strings and HTML body into values that map and text views can use.
 */
package tr.syvevex.edirne.edirnebelediyesi.places.models

import android.os.Build
import android.text.Html
import com.google.android.gms.maps.model.LatLng
import tr.syvevex.edirne.edirnebelediyesi.places.adapters.StoryRecyclerViewAdapter

class PlaceModel(): StoryRecyclerViewAdapter.StoryRecyclerViewItem {
    var id: Int? = null
    var title: String? = null
    var summary: String? = null
    var body: String? = null
    var photo: String? = null
    var address: String? = null
    var phoneNumber: String? = null
    var emailAddress: String? = null
    var webSite: String? = null
    var categoryId: Int? = null
    var latitude: String? = null
    var longitude: String? = null
    var url: String? = null
    var pin: String? = null
    var showPromo: Boolean? = null

    var photos: ArrayList<String> = arrayListOf()
    var times: PlaceWorkingTime? = null
    var locations: ArrayList<PlaceLocation> = arrayListOf()
    var prices: PlacePriceModel? = null
    var categories: ArrayList<PlaceCategory> = arrayListOf()
    var lines: ArrayList<BusLineInfo> = arrayListOf()

    val latitudeValue: Double?
        get() {
            return latitude?.toDouble()

        }

    val longitudeValue: Double?
        get() {
            return longitude?.toDouble()
        }

    fun translatedLocations(): ArrayList<LatLng>{

        val locations = arrayListOf<LatLng>()
        for(location in this.locations){
            val latitude = location.latitudeValue
            val longitude = location.longitudeValue
            // Locations missing either coordinate are skipped, so the result can be shorter than
            // locations.
            if(latitude != null && longitude != null){
                locations.add(LatLng(latitude, longitude))
            }
        }
        return locations
    }

    fun hasAddress(): Boolean {
        if(address != null) return true
        return false
    }

    fun hasHours(): Boolean {

        // True when any one of hours, weekdays or weekend is set; a null times object makes all
        // three checks null and returns false.
        if(times?.hours != null || times?.weekdays != null || times?.weekend != null) return true
        return false
    }

    fun hasPhone(): Boolean {
        if(phoneNumber != null) return true
        return false
    }

    fun hasWebsite(): Boolean {
        if(webSite != null) return true
        return false
    }

    fun hasEmail(): Boolean {
        if(emailAddress != null) return true
        return false
    }

    fun hasTransportation(): Boolean {
        if(lines.size > 0) return true
        return false
    }

    fun hasTicket(): Boolean {
        // True only when prices exists and needTicket is true; a false or null flag gives false.
        return if(prices?.needTicket != null && prices!!.needTicket!!) true
        else false
    }

    val buslineInfoString: String
        get() {
            // Joins line codes with the default separator; for example, codes 1A and 2 give "1A,
            // 2", and no lines give an empty string.
            return lines.map { it.code }.joinToString()
        }

    val detailListSize: Int
        get() {
            return 5
        }

    val itemTypes:ArrayList<PlaceItemType>
        get() {
            // The order of these checks fixes the row order; a place with only a phone and a
            // website gives [Phone, Website].
            var result = arrayListOf<PlaceItemType>()
            if(hasAddress()) result.add(PlaceItemType.Adress)
            if(hasHours()) result.add(PlaceItemType.Hours)
            if(hasPhone()) result.add(PlaceItemType.Phone)
            if(hasWebsite()) result.add(PlaceItemType.Website)
            if(hasEmail()) result.add(PlaceItemType.Email)
            if(hasTransportation()) result.add(PlaceItemType.Transportation)
            if(hasTicket()) result.add(PlaceItemType.Ticket)
            return result
        }

    override val storyTitle: String
        get() {
            return title ?: ""
        }

    override val storyImageUrl: String
        get() {
            return photo ?: ""
        }

    enum class PlaceItemType {
        Adress,
        Hours,
        Phone,
        Website,
        Email,
        Transportation,
        Ticket
    }

    val htmlFormattedBody:String
        get() {
            val htmlString = body ?: ""

            // FROM_HTML_MODE_COMPACT is used from API 24 (N) on, and the one-argument form before
            // that. toString drops the styling and leaves plain text. A null body gives an empty
            // string.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(htmlString, Html.FROM_HTML_MODE_COMPACT).toString()
            } else {
                Html.fromHtml(htmlString).toString()
            }
        }

}
