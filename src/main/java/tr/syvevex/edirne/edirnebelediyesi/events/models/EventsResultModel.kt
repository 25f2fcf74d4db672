/*
 * Holds one API page of events, and contents returns an empty list when items is null.
 */
package tr.syvevex.edirne.edirnebelediyesi.events.models

class EventsResultModel() {
    var items: ArrayList<ContentModel>? = null
    var nextUrl: String? = null

    val contents: ArrayList<ContentModel>
        get() = items ?: ArrayList()
}
