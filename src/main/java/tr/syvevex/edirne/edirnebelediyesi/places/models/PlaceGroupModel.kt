/*
 * Models a top-level group of place categories and gives the same fields to three consumers: the
 * story list, the transportation filter grid and the guide screen. Title and icon serve both the
 * story list and the filter grid. The story versions turn null into an empty string, while the
 * filter versions pass null through. The guide source reads header fields directly, and helpers
 * flatten the nested categories into one list of places.
 */
package tr.syvevex.edirne.edirnebelediyesi.places.models

import tr.syvevex.edirne.edirnebelediyesi.transportation.adapters.TransportationFilterAdapter
import tr.syvevex.edirne.edirnebelediyesi.places.adapters.StoryRecyclerViewAdapter
import tr.syvevex.edirne.edirnebelediyesi.places.fragments.GuideFragment

class PlaceGroupModel(): StoryRecyclerViewAdapter.StoryRecyclerViewItem, GuideFragment.GuideFragmentDataSource, TransportationFilterAdapter.GridFilterItem{

    var id: Int? = null
    var title: String? = null
    var summary: String? = null
    var icon: String? = null
    var photo: String? = null
    var body: String? = null
    var videoUrl: String? = null
    var videoPhoto: String? = null
    var order: Int? = null
    /**
     * Can be set only from inside this class; outside code reads it through shouldShowOnMap, where
     * null counts as false.
     */
    var showOnMap: Boolean? = null
        private set

    var items: ArrayList<PlaceCategory> = arrayListOf()

    override val storyTitle: String
        get() {
            return title ?: ""
        }

    override val storyImageUrl: String
        get() {
            return icon ?: ""
        }

    override val filterTitle: String?
        get(){
            return title
        }

    override val filterImageUrl: String?
        get(){
            return icon
        }

    override val sourceTitle: String?
        get(){
            return title
        }

    override val sourceId: Int?
        get(){
            return id
        }

    override fun hasVideo(): Boolean {
        return hasVideo
    }

    override val sourceCategories: ArrayList<PlaceCategory>
        get() = items

    override val headerPhoto: String?
        get(){
            return photo
        }

    override val headerVideoUrl: String?
        get(){
            return videoUrl
        }

    override val videoImage: String?
        get(){
            // Falls back to the header photo when no separate video image is set.
            return videoPhoto ?: photo
        }

    override val headerSummary:String?
        get(){
            return summary
        }

    val hasVideo: Boolean
        get() {
            return videoUrl != null
        }

    val shouldShowOnMap:Boolean
        get() {
            return showOnMap ?: false
        }

    val flatPlaces: ArrayList<PlaceModel>
        get(){
            // Builds a new list on each call, appending every category's places in category order;
            // a place listed under two categories appears twice.
            var result = arrayListOf<PlaceModel>()
            for(category in items){
                result.addAll(category.places)
            }
            return result
        }

    val firstItemTitle: String?
        get() {
            if (items.size == 0) return null

            return items.first().title
        }
}
