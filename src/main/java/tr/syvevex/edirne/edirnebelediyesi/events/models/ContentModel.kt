/*
 * Gives events their own ContentModel type, inheriting all of the news ContentModel.
 */
package tr.syvevex.edirne.edirnebelediyesi.events.models

class ContentModel(): tr.syvevex.edirne.edirnebelediyesi.newsAndAnnouncements.models.ContentModel() {
}
