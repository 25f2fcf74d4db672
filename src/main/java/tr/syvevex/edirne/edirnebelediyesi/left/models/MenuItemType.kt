/*
 * Lists the kinds of left-menu entries; each LeftMenuItem carries one as its type.
 */
package tr.syvevex.edirne.edirnebelediyesi.left.models

enum class MenuItemType {
    Home,
    EdirneGuide,
    Map,
    NewsAndAnnouncement,
    Events,
    Transportation,
    PresidentMessage,
    Surveys,
    WriteToPresident,
    Exchange,
    Weather,
    AboutIPAProject,
    LanguageOptions
}
