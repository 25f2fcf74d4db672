/*
 * Loads places, place groups, categories and page content from the backend through ApiManager and
 * delivers each result to a completion callback. Failures reach callers as empty lists or null,
 * not as exceptions. Three fields act as caches: getPlaceGroups fills placeGroups on the shared
 * instance, getMapPlaces() fills mapPlaces, and the category fetch fills allPlaceCategories, which
 * later category and search calls reuse. getMapFilters falls back to a network fetch when
 * placeGroups is empty, but getMapCategoryFilters reads only the cache, so getPlaceGroups must
 * have succeeded before it is used.
 */
package tr.syvevex.edirne.edirnebelediyesi.places.managers

import tr.syvevex.edirne.edirnebelediyesi.connection.ApiCallback
import tr.syvevex.edirne.edirnebelediyesi.connection.ApiError
import tr.syvevex.edirne.edirnebelediyesi.connection.ApiManager
import tr.syvevex.edirne.edirnebelediyesi.places.models.GuidePageModel
import tr.syvevex.edirne.edirnebelediyesi.places.models.PageContentModel
import tr.syvevex.edirne.edirnebelediyesi.places.models.PlaceCategory
import tr.syvevex.edirne.edirnebelediyesi.places.models.PlaceGroupModel
import tr.syvevex.edirne.edirnebelediyesi.places.models.PlaceModel
import tr.syvevex.edirne.edirnebelediyesi.responses.PageContentResponse
import tr.syvevex.edirne.edirnebelediyesi.responses.PlaceArrayResponse
import tr.syvevex.edirne.edirnebelediyesi.responses.PlaceCategoryArrayResponse
import tr.syvevex.edirne.edirnebelediyesi.responses.PlaceDetailResponse
import tr.syvevex.edirne.edirnebelediyesi.responses.PlaceGroupDetailResponse
import tr.syvevex.edirne.edirnebelediyesi.responses.PlaceGroupsResponse

class PlaceManager {

    /**
     * Replaced as a whole on the shared instance each time the parameterless getMapPlaces
     * succeeds; the category overload never touches it.
     */
    var mapPlaces : ArrayList<PlaceModel> = ArrayList()

    /**
     * Null means not loaded yet. After a successful getPlaceGroups it holds only groups with at
     * least one item. A failed fetch leaves it unchanged.
     */
    private var placeGroups : ArrayList<PlaceGroupModel>? = null

    /**
     * Empty means not loaded, so an empty server result or a failed fetch makes the next request
     * hit the network again.
     */
    private var allPlaceCategories : ArrayList<PlaceCategory> = ArrayList()

    companion object {
        var shared: PlaceManager = PlaceManager()
    }

    /**
     * Runs the two requests one after the other. If promos fail, the callback gets two empty lists
     * and groups are never requested.
     */
    fun getHomeComponents(onCompletion: (ArrayList<PlaceModel>, ArrayList<PlaceGroupModel>) -> Unit) {
        getPlacePromos { promos, error ->
            if(error != null) {
                onCompletion(ArrayList(), ArrayList())
                return@getPlacePromos
            }

            // A failure here still delivers the loaded promos, paired with an empty group list.
            this.getPlaceGroups {
                onCompletion(promos, it)
            }
        }
    }

    fun getPlacePromos(onCompletion: (ArrayList<PlaceModel>, ApiError?) -> Unit) {
        val api = ApiManager.getApi()
        val call = api.getPlacePromos()
        call.enqueue(object : ApiCallback<PlaceArrayResponse>() {
            override fun onSuccess(response: PlaceArrayResponse) {
                val result = response.result
                // A missing result goes through onError, so the caller gets resultIsNull with an
                // empty list, the same as on a network failure.
                if (result == null) {
                    onError(ApiError.resultIsNull)
                    return
                }
                onCompletion(result, null)
            }

            override fun onError(error: ApiError) {
                super.onError(error)
                onCompletion(arrayListOf(), error)
            }
        })
    }

    fun getPlaceGroups(onCompletion: (ArrayList<PlaceGroupModel>) -> Unit) {
        val api = ApiManager.getApi()
        val call = api.getPlaceGroups()
        call.enqueue(object : ApiCallback<PlaceGroupsResponse>() {
            override fun onSuccess(response: PlaceGroupsResponse) {
                // Drops groups with no items, so groups with item counts 2, 0 and 5 leave two
                // groups.
                val filteredArr = ArrayList(response.result.filter {
                    it.items.size > 0
                })
                // The cache is written on the shared instance even when this method is called on
                // another PlaceManager.
                PlaceManager.shared.placeGroups = filteredArr
                onCompletion(filteredArr)
            }

            override fun onError(error: ApiError) {
                super.onError(error)
                onCompletion(arrayListOf())
            }
        })
    }

    fun getGuideInfo(forId: Int?, onCompletion: (PlaceGroupModel?) -> Unit) {
        val call = ApiManager.getApi().getPlaceGroupDetail(forId)
        call.enqueue(object : ApiCallback<PlaceGroupDetailResponse>() {
            // A null response or result gives the caller null, just as an error does.
            override fun onSuccess(response: PlaceGroupDetailResponse?) {
                onCompletion(response?.result)
            }

            override fun onError(error: ApiError) {
                super.onError(error)
                onCompletion(null)
            }
        })
    }

    fun getPlaceDetail(forId: Int, onCompletion: (PlaceModel?) -> Unit) {
        val call = ApiManager.getApi().getPlaceDetail(forId)
        call.enqueue(object : ApiCallback<PlaceDetailResponse>() {
            override fun onSuccess(response: PlaceDetailResponse?) {
                onCompletion(response?.result)
            }

            override fun onError(error: ApiError) {
                super.onError(error)
                onCompletion(null)
            }
        })
    }

    fun getMapPlaces(onCompletion: (ArrayList<PlaceModel>) -> Unit) {
        val api = ApiManager.getApi()
        val call = api.getMapPlaces()
        call.enqueue(object : ApiCallback<PlaceArrayResponse>() {
            override fun onSuccess(response: PlaceArrayResponse?) {
                // A null result is stored as an empty list, so the cache and the callback get the
                // same content.
                PlaceManager.shared.mapPlaces = response?.result ?: ArrayList()
                onCompletion(response?.result ?: ArrayList())
            }

            override fun onError(error: ApiError) {
                super.onError(error)
                onCompletion(arrayListOf())
            }
        })
    }

    /**
     * Answers synchronously from the shared cache when it exists; otherwise it answers after the
     * network fetch, which also fills the cache.
     */
    fun getMapFilters(completion: (ArrayList<PlaceGroupModel>) -> Unit) {
        PlaceManager.shared.placeGroups?.let {
            completion(this.filterPlaceGroupsForMap(it))
            return
        }

        this.getPlaceGroups {
            completion(this.filterPlaceGroupsForMap(it))
        }
    }

    fun filterPlaceGroupsForMap(placeGroups: ArrayList<PlaceGroupModel>) : ArrayList<PlaceGroupModel> {
        // Keeps only groups flagged shouldShowOnMap that still have items, so a group flagged for
        // the map but with no items is left out.
        val filtered = placeGroups.filter {
            it.shouldShowOnMap && it.items.size > 0
        }
        return ArrayList(filtered)
    }

    /**
     * Synchronous and cache-only: it returns an empty list while placeGroups is null. Once the
     * cache is loaded, forPlaceGroup must match a cached group id, or first() throws
     * NoSuchElementException.
     */
    fun getMapCategoryFilters(forPlaceGroup: Int) : ArrayList<PlaceCategory> {
        PlaceManager.shared.placeGroups?.let {
            val filtered = it.filter { pg: PlaceGroupModel -> pg.id == forPlaceGroup }
            return filtered.first().items
        }
        return arrayListOf()
    }

    /**
     * Fetches the places of one category and passes them straight on, without caching.
     */
    fun getMapPlaces(forCategory: Int, onCompletion: (ArrayList<PlaceModel>) -> Unit){
        val call = ApiManager.getApi().getMapPlacesForCategory(forCategory)
        call.enqueue(object : ApiCallback<PlaceArrayResponse>() {
            override fun onSuccess(response: PlaceArrayResponse?) {
                onCompletion(response?.result ?: ArrayList())
            }

            override fun onError(error: ApiError) {
                super.onError(error)
                onCompletion(ArrayList())
            }
        })
    }

    internal fun getPageContent(forId: Int, onCompletion: (PageContentModel?) -> Unit) {
        val call =  ApiManager.getApi().getPageContent(forId)
        call.enqueue(object : ApiCallback<PageContentResponse>() {
            override fun onSuccess(response: PageContentResponse?) {
                onCompletion(response?.result)
            }

            override fun onError(error: ApiError?) {
                super.onError(error)
                onCompletion(null)
            }
        })
    }

    /**
     * Categories come first, possibly from the cache, and then page content with id 1. The model
     * is delivered even when the content is null or the category list is empty.
     */
    fun getEdirneGuidePageContents(onCompletion: (GuidePageModel) -> Unit) {
        getAllPlaceCategoriesWithPlaces { placeCategories ->
            this.getPageContent(1) { content ->
                val model = GuidePageModel()
                model.categories = placeCategories
                model.pageContent = content
                onCompletion(model)
            }
        }
    }

    /**
     * Flattens the places of every category in order, so categories with 3 and 4 places give 7,
     * and a place listed in both appears twice.
     */
    fun getAllPlacesForSearch(onCompletion: (ArrayList<PlaceModel>) -> Unit) {
        getAllPlaceCategoriesWithPlaces { cats ->
            onCompletion(ArrayList(cats.flatMap {  it.places}))
        }
    }

    private fun getAllPlaceCategoriesWithPlaces(onCompletion: (ArrayList<PlaceCategory>) -> Unit) {
        // Cache hit: the callback runs synchronously with the same list instance held in the
        // field.
        if(allPlaceCategories.size > 0) {
            onCompletion(allPlaceCategories)
            return
        }

        val call = ApiManager.getApi().getAllCategoriesWithPlaces()
        call.enqueue(object : ApiCallback<PlaceCategoryArrayResponse>() {
            override fun onSuccess(response: PlaceCategoryArrayResponse?) {
                // Stored before the callback runs, so nested calls made from the callback already
                // see the cache.
                this@PlaceManager.allPlaceCategories = response?.result ?: ArrayList()
                onCompletion(this@PlaceManager.allPlaceCategories)
            }

            override fun onError(error: ApiError) {
                super.onError(error)
                // Errors leave the cache empty, so the next call fetches again.
                onCompletion(arrayListOf())
            }
        })
    }
}
