/*
 * Stores a coordinate pair as strings and parses each to Double when read.
 */
package tr.syvevex.edirne.edirnebelediyesi.places.models

class PlaceLocation {
    var latitude: String? = null
    var longitude: String? = null

    val latitudeValue: Double?
        get() {
            return latitude?.toDouble()
        }

    val longitudeValue: Double?
        get() {
            return longitude?.toDouble()
        }
}
