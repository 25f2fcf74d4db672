/*
 * Groups places under a titled category with an icon.
 */
package tr.syvevex.edirne.edirnebelediyesi.places.models

class PlaceCategory {

    var id: Int? = null
    var title: String? = null
    var icon: String? = null
    var places: ArrayList<PlaceModel> = arrayListOf()

    val titleWithCount: String
        get() {
            // For example, title Museums with three places yields "Museums (3)".
            return this.title + " (" + this.places.size.toString() + ")"
        }

}
