/*
 * Fetches the exchange list asynchronously through the shared API and passes the caller a list in
 * both shown paths: the server's result on success, or an empty list when the request fails or the
 * response has no result.
 */
package tr.syvevex.edirne.edirnebelediyesi.exchange.managers

import tr.syvevex.edirne.edirnebelediyesi.connection.ApiCallback
import tr.syvevex.edirne.edirnebelediyesi.connection.ApiError
import tr.syvevex.edirne.edirnebelediyesi.connection.ApiManager
import tr.syvevex.edirne.edirnebelediyesi.exchange.models.ExchangeModel
import tr.syvevex.edirne.edirnebelediyesi.exchange.models.ExchangeResponse

class ExchangeManager() {

    fun getExchanges(onCompletion: (exchanges: ArrayList<ExchangeModel>) -> Unit) {
        val api = ApiManager.getApi()
        api.getExchanges().enqueue( object : ApiCallback<ExchangeResponse>() {
            override fun onSuccess(response: ExchangeResponse) {
                val result = response.result
                // A missing result is sent through onError, so it gets the same empty-list
                // fallback as a failed request.
                if (result == null) {
                    onError(ApiError.resultIsNull)
                } else {
                    onCompletion(result)
                }
            }

            override fun onError(error: ApiError) {
                // The base error handling runs first, and then the caller receives an empty list,
                // which looks the same as a successful reply with no entries.
                super.onError(error)
                onCompletion(ArrayList())
            }
        })
    }
}
