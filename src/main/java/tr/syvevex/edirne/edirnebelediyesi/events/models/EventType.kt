/*
 * Event time categories, where value is the API parameter and cache key.
 */
package tr.syvevex.edirne.edirnebelediyesi.events.models

enum class EventType (val value: Int) {
    Past(1),
    Current(2),
    Future(3),
}
