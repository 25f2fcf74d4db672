/*
 * Content kinds, each carrying the numeric code sent to the API and used as cache key.
 */
package tr.syvevex.edirne.edirnebelediyesi.newsAndAnnouncements.models

enum class ContentType (val value: Int) {
    News(1),
    Announcement(3)
}
