/*
 * Shows the current Edirne weather. On view creation it binds its text and image views, then asks
 * WeatherManager for data. The callback stores the returned model, stops the progress bar and
 * refresh spinner, and copies the model's fields into the views. A pull-to-refresh repeats the
 * same load. A null model from a failed request reaches the text views as null values through the
 * null-safe chains.
 */
package tr.syvevex.edirne.edirnebelediyesi.weather.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.squareup.picasso.Picasso
import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.base.BaseFragment
import tr.syvevex.edirne.edirnebelediyesi.language.models.UITextKey
import tr.syvevex.edirne.edirnebelediyesi.weather.managers.WeatherManager
import tr.syvevex.edirne.edirnebelediyesi.weather.models.WeatherModel

class WeatherFragment : BaseFragment() {

    private val manager = WeatherManager()

    private var model: WeatherModel? = null

    // UI
    private var textViewCity: TextView? = null
    private var textViewDate: TextView? = null
    private var textViewWeatherTitle: TextView? = null
    private var textViewTemperature: TextView? = null
    private var imageViewWeatherIcon: ImageView? = null
    private var textViewTemperatureUnit: TextView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null

    override fun getNavigationTitle(): String? {
        return UITextKey.Weather.getLocalized()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_weather, container, false)
        initializeViews(view)

        // Loading starts only after initializeViews, so the view fields are already set when the
        // callback fills them.
        loadData()
        return view
    }

    private fun initializeViews(v: View) {
        textViewCity = v.findViewById(R.id.text_view_weather_city)
        textViewDate = v.findViewById(R.id.text_view_weather_date)
        textViewWeatherTitle = v.findViewById(R.id.text_view_weather_title)
        textViewTemperature = v.findViewById(R.id.text_view_temperature)
        imageViewWeatherIcon = v.findViewById(R.id.image_view_weather_icon)
        textViewTemperatureUnit = v.findViewById(R.id.text_view_temperature_unit)
        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh)

        swipeRefreshLayout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                loadData()
            }
        })
    }

    private fun loadData() {
        showProgressBar()
        manager.getWeather { model ->
            hideProgressBar()
            // Stops the spinner started by a pull-to-refresh; on the first load it was never
            // shown.
            swipeRefreshLayout?.isRefreshing = false
            // The lambda's model parameter shadows the field, so this. is needed to store it.
            this.model = model
            appendData()
        }
    }

    private fun appendData() {
        textViewCity?.text = UITextKey.Edirne.getLocalized()
        textViewDate?.text = model?.dateString
        // Only the Celsius value is shown, to match the fixed unit label on the next line.
        textViewTemperature?.text = model?.temperature_C?.toString()
        textViewTemperatureUnit?.text = "°C"
        textViewWeatherTitle?.text = model?.weather
        Picasso.get().load(model?.iconUrl).into(imageViewWeatherIcon)
    }
}
