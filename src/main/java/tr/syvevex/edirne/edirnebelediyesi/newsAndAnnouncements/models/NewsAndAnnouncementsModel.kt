/*
 * Item type held in result lists and returned by detail requests.
 */
package tr.syvevex.edirne.edirnebelediyesi.newsAndAnnouncements.models

class NewsAndAnnouncementsModel : ContentModel() {
}
