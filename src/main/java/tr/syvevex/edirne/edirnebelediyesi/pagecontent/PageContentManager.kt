/*
 * Fetches page content from the server through ApiManager.api and returns the model that fits the
 * requested PageContentType. The public getPageContent switches on the type. AboutIpaProject asks
 * for a page by its numeric value, and PresidentMessage uses its own endpoint. Both private
 * requests pass the response's result on success. On error they let ApiCallback handle it first
 * and then pass null, so callers get one nullable model either way.
 */
package tr.syvevex.edirne.edirnebelediyesi.pagecontent

import tr.syvevex.edirne.edirnebelediyesi.connection.ApiCallback
import tr.syvevex.edirne.edirnebelediyesi.connection.ApiError
import tr.syvevex.edirne.edirnebelediyesi.connection.ApiManager
import tr.syvevex.edirne.edirnebelediyesi.places.models.PageContentModel
import tr.syvevex.edirne.edirnebelediyesi.responses.PageContentResponse

class PageContentManager {

    fun getPageContent(forType: PageContentType, onCompletion: (PageContentFragment.PageContentFragmentModel?) -> Unit) {
        when(forType) {
            // Sends the enum's value, 3, as the page id; the value of PresidentMessage is never
            // used here.
            PageContentType.AboutIpaProject -> getPageContent(PageContentType.AboutIpaProject.value) { response ->
                onCompletion(response)
            }
            PageContentType.PresidentMessage -> getPresidentMessage { response ->
                onCompletion(response)
            }
        }
    }

    //Server e istek atıp proje hakkında bilgileri alıyoruz.
    private fun getPageContent(forId: Int, onCompletion: (PageContentModel?) -> Unit) {
        val api = ApiManager.api
        api.getPageContent(forId)
            .enqueue(object : ApiCallback<PageContentResponse>() {
                override fun onSuccess(response: PageContentResponse?) {
                    onCompletion(response?.result)
                }
                override fun onError(error: ApiError?) {
                    // The base handling runs before the caller learns of the failure through null.
                    super.onError(error)
                    onCompletion(null)
                }
            })
    }

    //Server e istek atıp başkanın mesajını alıyoruz.
    private fun getPresidentMessage(onCompletion: (PresidentMessageModel?) -> Unit) {
        val api = ApiManager.api
        api.presidentMessage
            .enqueue(object : ApiCallback<PresidentMessageResponse?>() {
                override fun onSuccess(response: PresidentMessageResponse?) {
                    onCompletion(response?.result)
                }

                override fun onError(error: ApiError?) {
                    super.onError(error)
                    onCompletion(null)
                }
            })
    }
}
