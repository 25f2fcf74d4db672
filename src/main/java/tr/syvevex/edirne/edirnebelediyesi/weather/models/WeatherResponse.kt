/*
 * Response wrapper carrying one WeatherModel, read-only outside this class.
 */
package tr.syvevex.edirne.edirnebelediyesi.weather.models

import tr.syvevex.edirne.edirnebelediyesi.responses.BaseResponse

class WeatherResponse : BaseResponse() {
    var result: WeatherModel? = null
        private set
}
