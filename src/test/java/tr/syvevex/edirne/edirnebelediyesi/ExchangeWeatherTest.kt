/*
 * Robolectric tests of the exchange-rate and weather screens. open launches the app in English,
 * opens a menu entry and waits until the top fragment is one of these two screens with a view.
 * Each test checks the texts shown from the stub server's data. It then switches to Bulgarian,
 * pulls to refresh and waits for translated text, and checks that the refresh indicator has
 * stopped.
 */
package tr.syvevex.edirne.edirnebelediyesi

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tr.syvevex.edirne.edirnebelediyesi.activities.MainActivity
import tr.syvevex.edirne.edirnebelediyesi.exchange.fragments.ExchangesFragment
import tr.syvevex.edirne.edirnebelediyesi.language.managers.LanguageManager
import tr.syvevex.edirne.edirnebelediyesi.language.models.Language
import tr.syvevex.edirne.edirnebelediyesi.weather.fragments.WeatherFragment

/** Jobs 15 and 16: exchange rates and weather. */
@RunWith(RobolectricTestRunner::class)
class ExchangeWeatherTest {

    private fun open(menuEntry: Int): Pair<MainActivity, View> {
        val main = TestApp.launchMain()
        LanguageManager.shared.changeSelected(Language.English)
        main.leftMenuFragment!!.openMenuItemAt(menuEntry)
        // && binds tighter than ||, so the negated condition holds only when the top fragment is
        // an ExchangesFragment or WeatherFragment and its view exists.
        TestApp.waitUntil { main.fragments.last().let { it !is ExchangesFragment && it !is WeatherFragment || it.view == null }.not() }
        return main to main.fragments.last().requireView()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun exchangeRatesListBuyAndSellInAlternatingRowsAndRefresh() {
        val (main, screen) = open(9)
        val list = screen.findViewById<RecyclerView>(R.id.exchange_recycler_view)
        // A view holder at position 3 means all four rows are bound.
        TestApp.waitUntil { list.findViewHolderForAdapterPosition(3) != null }
        assertEquals(4, list.adapter!!.itemCount)
        assertTrue(TestApp.texts(main).containsAll(listOf("Exchange Rates", "Buy", "Sell")))
        val rows = (0..3).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        // Each row shows the currency name, then its buy rate, then its sell rate.
        assertEquals(listOf("US Dollar", "42.48", "42.65"), TestApp.texts(rows[0]))
        assertEquals(listOf("British Pound", "56.91", "57.19"), TestApp.texts(rows[2]))
        // Row backgrounds alternate by position: white on even rows, transparent on odd ones.
        assertEquals(listOf(Color.WHITE, Color.TRANSPARENT, Color.WHITE, Color.TRANSPARENT),
            rows.map { (it.background as ColorDrawable).color })

        LanguageManager.shared.changeSelected(Language.Bulgarian)
        val swipe = screen.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        TestApp.pullToRefresh(swipe)
        // The first row's name turns Bulgarian only after the refresh has fetched the data in the
        // new language.
        TestApp.waitUntil { list.findViewHolderForAdapterPosition(0)?.itemView?.let { TestApp.texts(it) }?.firstOrNull() == "Щатски долар" }
        assertFalse(swipe.isRefreshing)
    }

    @Test
    fun weatherShowsCityDateTemperatureDescriptionAndIconAndRefreshes() {
        val (main, screen) = open(10)
        val icon = screen.findViewById<ImageView>(R.id.image_view_weather_icon)
        // The test waits for both the temperature and the icon, since the icon loads separately
        // from the text.
        TestApp.waitUntil { screen.text(R.id.text_view_temperature) == "7" && icon.drawable != null }
        assertTrue(TestApp.texts(main).contains("Weather"))
        assertEquals("Edirne", screen.text(R.id.text_view_weather_city))
        assertEquals("°C", screen.text(R.id.text_view_temperature_unit))
        assertEquals("Partly cloudy", screen.text(R.id.text_view_weather_title))
        // The date is a capitalized weekday ending in "day" followed by a 24-hour time, such as
        // "Tuesday 14:05".
        assertTrue(screen.text(R.id.text_view_weather_date).matches(Regex("[A-Z][a-z]+day \\d\\d:\\d\\d")))

        LanguageManager.shared.changeSelected(Language.Bulgarian)
        val swipe = screen.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        TestApp.pullToRefresh(swipe)
        // After the refresh both the description and the city name come back in Bulgarian.
        TestApp.waitUntil { screen.text(R.id.text_view_weather_title) == "Разкъсана облачност" }
        assertEquals("Одрин", screen.text(R.id.text_view_weather_city))
        assertFalse(swipe.isRefreshing)
    }
}
