/*
 * Carries one content page's fields and passes them to the page content screen, mostly unchanged.
 */
package tr.syvevex.edirne.edirnebelediyesi.places.models

import tr.syvevex.edirne.edirnebelediyesi.pagecontent.PageContentFragment

class PageContentModel(): PageContentFragment.PageContentFragmentModel {
    var id: Int? = null
    var title: String? = null
    var summary: String? = null
    var body: String? = null
    var photo: String? = null
    var video: String? = null
    var videoPhoto: String? = null
    var photos: ArrayList<String>? = null

    override val contentTitle: String?
        get() = title

    override val contentHeaderText: String?
        get(){
            return summary
        }

    override val contentBodyText: String?
        get() = body

    override val contentImages: ArrayList<String>
        get(){
            // An absent photo list becomes a fresh empty list, so callers never get null.
            return photos ?: arrayListOf()
        }
}
