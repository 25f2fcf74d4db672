/*
 * One weather reading; dateString is set by WeatherManager after fetching.
 */
package tr.syvevex.edirne.edirnebelediyesi.weather.models

class WeatherModel {
    var weather: String? = null
    var temperature_C: Int? = null
    var temperature_F: Int? = null
    var iconUrl: String? = null
    var dateString: String? = null
}
