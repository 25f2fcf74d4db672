/*
 * Holds one transit line's id, title and code, which stop text is built from.
 */
package tr.syvevex.edirne.edirnebelediyesi.transportation.models

class LineModel {
    var id: Int? = null
    var title: String? = null
    var code: String? = null
}
