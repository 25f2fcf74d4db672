/*
 * One page of content items plus the URL of the next page, if any.
 */
package tr.syvevex.edirne.edirnebelediyesi.newsAndAnnouncements.models

class NewsResultModel {
    var nextUrl: String? = null
    var items: ArrayList<NewsAndAnnouncementsModel> = ArrayList()
}
