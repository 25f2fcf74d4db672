/*
 * Loads transportation types and stops from the API and tags each stop with its type's title and
 * icon. getAllStops chains the two asynchronous requests: types are fetched first and cached by id
 * in the shared instance's map, and only then are stops fetched and matched against that map. Both
 * request helpers turn a null result or an error into an empty list, so a failed request still
 * reaches its completion.
 */
package tr.syvevex.edirne.edirnebelediyesi.transportation.managers

import tr.syvevex.edirne.edirnebelediyesi.connection.ApiCallback
import tr.syvevex.edirne.edirnebelediyesi.connection.ApiError
import tr.syvevex.edirne.edirnebelediyesi.connection.ApiManager
import tr.syvevex.edirne.edirnebelediyesi.transportation.models.StopModel
import tr.syvevex.edirne.edirnebelediyesi.transportation.models.StopsResponse
import tr.syvevex.edirne.edirnebelediyesi.transportation.models.TransportationType
import tr.syvevex.edirne.edirnebelediyesi.transportation.models.TransportationTypesResponse

/**
 * The private constructor makes shared the only instance, which is why the methods below read and
 * write through shared.
 */
class TransportationManager private constructor() {
    companion object {
        val shared = TransportationManager()
    }

    /**
     * Entries are keyed by type id and are only added or overwritten, never removed.
     */
    var transportationTypes = hashMapOf<Int, TransportationType>()
        private set

    /**
     * Each read copies the cached values into a new list in HashMap order. It stays empty until a
     * getAllStops call has received its types.
     */
    val filterTypes: ArrayList<TransportationType>
        get() = ArrayList(shared.transportationTypes.values)

    /**
     * The stops request starts inside the types callback, so the map is filled before any stop
     * looks up its type.
     */
    fun getAllStops(onCompletion: (ArrayList<StopModel>) -> Unit) {
         getTransportationTypes {
             transportationTypes ->
             for (t in transportationTypes) {
                 // A type with a null id is not cached, so stops of that type later get null title
                 // and pin.
                 t.id?.let { shared.transportationTypes[it] = t }
             }
             getTransportationStops {
                 for (stop in it) {
                     stop.type?.let {
                         // An unknown type id sets typeString and pin to null. A stop with a null
                         // type keeps its values.
                         stop.typeString = shared.transportationTypes[it]?.title
                         stop.pin = shared.transportationTypes[it]?.icon
                     }
                 }
                 onCompletion(it)
             }
        }
    }

    private fun getTransportationStops(onCompletion: (ArrayList<StopModel>) -> Unit) {
        val call = ApiManager.getApi().stops
        call.enqueue(object : ApiCallback<StopsResponse>() {
            override fun onSuccess(response: StopsResponse?) {
                val list = response?.result ?: ArrayList<StopModel>()
                onCompletion(list)
            }

            override fun onError(error: ApiError) {
                // After the base handling, an empty list is passed on, so getAllStops continues
                // with no types.
                super.onError(error)
                onCompletion(ArrayList<StopModel>())
            }
        })
    }

    private fun getTransportationTypes(onCompletion: (ArrayList<TransportationType>) -> Unit) {
        val call = ApiManager.getApi().transportationTypes
        call.enqueue(object : ApiCallback<TransportationTypesResponse>() {
            override fun onSuccess(response: TransportationTypesResponse?) {
                val list = response?.result ?: ArrayList<TransportationType>()
                onCompletion(list)
            }

            override fun onError(error: ApiError) {
                super.onError(error)
                onCompletion(ArrayList<TransportationType>())
            }
        })
    }
}
