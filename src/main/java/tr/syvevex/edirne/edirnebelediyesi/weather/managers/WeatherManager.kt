/*
 * Fetches the current weather through the shared Api and hands the caller a WeatherModel, or null
 * when the request fails. Before passing it on, the model is stamped with the current local time,
 * formatted in the app's language. The result arrives asynchronously, through the callback of the
 * enqueued call.
 */
package tr.syvevex.edirne.edirnebelediyesi.weather.managers

import java.text.SimpleDateFormat
import java.util.Date
import tr.syvevex.edirne.edirnebelediyesi.connection.Api
import tr.syvevex.edirne.edirnebelediyesi.connection.ApiCallback
import tr.syvevex.edirne.edirnebelediyesi.connection.ApiError
import tr.syvevex.edirne.edirnebelediyesi.connection.ApiManager
import tr.syvevex.edirne.edirnebelediyesi.language.managers.LanguageManager
import tr.syvevex.edirne.edirnebelediyesi.weather.models.WeatherModel
import tr.syvevex.edirne.edirnebelediyesi.weather.models.WeatherResponse

class WeatherManager {

    fun getWeather(onCompletion: (WeatherModel?) -> Unit) {
        val api: Api = ApiManager.getApi()
        val call = api.getWeather()

        call.enqueue(object : ApiCallback<WeatherResponse>() {
            override fun onSuccess(response: WeatherResponse) {
                val result: WeatherModel? = response.result
                // The response may carry no result; the stamp is then skipped and null is passed
                // on unchanged.
                result?.dateString = getFormattedCurrentDate()

                onCompletion(result)
            }

            override fun onError(error: ApiError) {
                // The base handling runs first, then the caller is still told with null, so
                // completion is reported on failure too.
                super.onError(error)
                onCompletion(null)
            }
        })
    }

    private fun getFormattedCurrentDate(): String {
        // Full weekday name and a 24-hour clock: 15:45 on a Monday gives "Monday 15:45", in the
        // app's chosen language.
        val format = SimpleDateFormat("EEEE HH:mm", LanguageManager.shared.locale)
        return format.format(Date())
    }
}
