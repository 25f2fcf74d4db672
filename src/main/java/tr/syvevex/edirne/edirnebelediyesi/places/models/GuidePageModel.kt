/*
 * Adapts one content page plus a list of place categories to the guide screen's data source.
 * Header text, photo and video fields come from the page content. A missing page content gives
 * null for those fields and false for hasVideo.
 */
package tr.syvevex.edirne.edirnebelediyesi.places.models

import tr.syvevex.edirne.edirnebelediyesi.places.fragments.GuideFragment

class GuidePageModel(): GuideFragment.GuideFragmentDataSource {
    var pageContent: PageContentModel? = null

    var categories: ArrayList<PlaceCategory> = arrayListOf()

    override val sourceTitle: String?
        get() = pageContent?.title

    /**
     * Always null, so this source carries no id of its own.
     */
    override val sourceId: Int?
        get() = null

    override fun hasVideo(): Boolean {
        return pageContent?.video != null
    }

    override val sourceCategories: ArrayList<PlaceCategory>
        get() = categories

    override val headerPhoto: String?
        get(){
            // Only the first photo is used as the header; an empty or absent list gives null.
            val photos: ArrayList<String> = pageContent?.photos ?: arrayListOf()
            return if(photos.size == 0) null else photos.first()
        }

    override val headerVideoUrl: String?
        get(){
            return pageContent?.video
        }

    override val videoImage: String?
        get(){
            return pageContent?.videoPhoto
        }

    override val headerSummary:String?
        get(){
            return pageContent?.summary
        }
}
