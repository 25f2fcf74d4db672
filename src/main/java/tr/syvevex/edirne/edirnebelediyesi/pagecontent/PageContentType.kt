/*
 * Lists the content pages; AboutIpaProject's value is sent as its page id.
 */
package tr.syvevex.edirne.edirnebelediyesi.pagecontent

enum class PageContentType (val value: Int) {
    AboutIpaProject(3),
    PresidentMessage(0)
}
