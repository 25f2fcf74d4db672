/*
 * Fetches event lists by type and keeps the last API result for each type in one shared instance,
 * so a caller sees cached contents at once and a fresh list afterwards. getEvents can call
 * onCompletion twice: first with the cached contents if any exist, then with the API contents, or
 * with an empty list on error.
 */
package tr.syvevex.edirne.edirnebelediyesi.events.managers

import tr.syvevex.edirne.edirnebelediyesi.connection.ApiCallback
import tr.syvevex.edirne.edirnebelediyesi.connection.ApiError
import tr.syvevex.edirne.edirnebelediyesi.connection.ApiManager
import tr.syvevex.edirne.edirnebelediyesi.events.models.ContentModel
import tr.syvevex.edirne.edirnebelediyesi.events.models.EventType
import tr.syvevex.edirne.edirnebelediyesi.events.models.EventsResponse
import tr.syvevex.edirne.edirnebelediyesi.events.models.EventsResultModel

class EventsManager {

    /**
     * Keyed by EventType.value. getEvents reads and writes only the companion's shared instance,
     * so every EventsManager uses this one cache.
     */
    private var results: HashMap<Int, EventsResultModel?> = HashMap<Int, EventsResultModel?>()


    fun getEvents (ofType: EventType, onCompletion: (ArrayList<ContentModel>) -> Unit) {
        val storedResult = shared.results[ofType.value]

        // Deliver the cached result first, then refresh from the API
        if (storedResult != null) {
            onCompletion(storedResult.contents )
        }

        ApiManager.getApi().getEvents(2, ofType.value).enqueue(object : ApiCallback<EventsResponse>() {
            override fun onSuccess(response: EventsResponse?) {
                // A null response stores null, which clears the cached entry so the next call
                // skips the early delivery.
                shared.results[ofType.value] = response?.result
                onCompletion(response?.result?.contents ?: ArrayList())
            }

            override fun onError(error: ApiError) {
                super.onError(error)
                onCompletion(ArrayList())
            }
        })
    }

    companion object { // Only purpose of companion object is to have a static variable.
        private var shared = EventsManager()
    }

}
