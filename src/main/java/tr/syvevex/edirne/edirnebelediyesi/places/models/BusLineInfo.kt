/*
 * Holds a bus line's id, code and title; all start null.
 */
package tr.syvevex.edirne.edirnebelediyesi.places.models

class BusLineInfo {
    var id: Int? = null
    var code: String? = null
    var title: String? = null
}
