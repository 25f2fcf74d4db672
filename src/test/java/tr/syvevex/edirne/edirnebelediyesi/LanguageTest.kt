/*
 * Checks language choice end to end in a Robolectric run: tapping a row on the language screen,
 * the text lookup behind UITextKey, and which language a launch picks. All three tests share
 * LanguageManager.shared across launches, so each one sets or restores what it changes. The
 * reflection test puts the original text table back in finally, and the locale test restores the
 * device locale the same way. Activities come from TestApp, whose stub server also supplies the
 * localized exchange rate names.
 */
package tr.syvevex.edirne.edirnebelediyesi

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tr.syvevex.edirne.edirnebelediyesi.activities.MainActivity
import tr.syvevex.edirne.edirnebelediyesi.language.managers.LanguageManager
import tr.syvevex.edirne.edirnebelediyesi.language.models.Language
import tr.syvevex.edirne.edirnebelediyesi.language.models.UITextKey
import java.util.Locale
import tr.syvevex.edirne.edirnebelediyesi.TestApp.open

@RunWith(RobolectricTestRunner::class)
class LanguageTest {
    @Test
    fun choosingALanguageSwitchesOpenScreensIsSavedAndReachesTheServer() {
        val main = TestApp.launchMain()
        // Menu entry 12 is Language Options, the last row of the drawer list checked in MenuTest.
        open(main, 12)
        val page = main.fragments.single().requireView()
        page.findViewById<android.view.View>(R.id.langauge_options_ll_bulgarian).performClick()
        TestApp.settle(50)

        assertEquals(Language.Bulgarian, LanguageManager.shared.selectedLanguage)
        val rows = listOf(R.id.langauge_options_tv_turkish, R.id.langauge_options_tv_english, R.id.langauge_options_tv_bulgarian)
            .map { shadowOf(page.findViewById<TextView>(it).typeface).fontDescription.familyName }
        // Only the style part of each font family name is compared; a name such as "x-Bold.ttf"
        // becomes "Bold", so the chosen row alone is bold.
        assertEquals(listOf("Regular", "Regular", "Bold"), rows.map { it.substringAfterLast('-').substringBefore('.') })
        assertEquals(listOf("Езикови настройки"), TestApp.texts(main.fragments.single().navigationBar!!))
        val menu = main.leftMenuFragment!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(listOf("Начало"), TestApp.texts(menu.findViewHolderForAdapterPosition(0)!!.itemView))

        // The next launch (a new process starts with the default) restores the choice, and the server answers in it.
        LanguageManager.shared.selectedLanguage = Language.Turkish
        val next = TestApp.launchMain()
        assertEquals(Language.Bulgarian, LanguageManager.shared.selectedLanguage)
        // Entry 9 is Exchange Rates; the first rate's name must come back in Bulgarian from the
        // stub server.
        open(next, 9)
        val rates = next.findViewById<RecyclerView>(R.id.exchange_recycler_view)
        TestApp.waitUntil { (rates.adapter?.itemCount ?: 0) > 0 }
        assertEquals("Щатски долар", TestApp.texts(rates.findViewHolderForAdapterPosition(0)!!.itemView).first())

        // An open screen's tabs follow a change at once.
        open(next, 3)
        // Entry 3, opened just above, is News and Announcements, whose first tab is checked in
        // Bulgarian before the switch.
        val tabs = next.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals("Новини", tabs.getTabAt(0)!!.text)
        LanguageManager.shared.changeSelected(Language.English)
        TestApp.settle(50)
        assertEquals(listOf("News", "Announcements"), listOf(tabs.getTabAt(0)!!.text, tabs.getTabAt(1)!!.text))
    }

    @Test
    fun launchChoosesTheSavedLanguageElseTheDeviceLanguage() {
        val device = Locale.getDefault()
        try {
            Locale.setDefault(Locale("bg", "BG"))
            launch()
            assertEquals(Language.Bulgarian, LanguageManager.shared.selectedLanguage)
            LanguageManager.shared.changeSelected(Language.Turkish)
            // changeSelected stores Turkish, then English is set only in memory; the next launch
            // picks Turkish, so the stored choice wins over both the current value and the
            // Bulgarian device locale.
            LanguageManager.shared.selectedLanguage = Language.English
            launch()
            assertEquals(Language.Turkish, LanguageManager.shared.selectedLanguage)
        } finally {
            Locale.setDefault(device)
        }
    }

    @Test
    fun aTextMissingInTheLanguageFallsBackToEnglishThenToEmpty() {
        // The private text table is swapped by reflection for one that holds only a Turkish and an
        // English "home" entry.
        val field = LanguageManager::class.java.getDeclaredField("json").apply { isAccessible = true }
        val texts = field.get(LanguageManager.shared)
        try {
            field.set(LanguageManager.shared, JSONObject("""{"home":{"tr":"Ana Sayfa","en":"Home"}}"""))
            LanguageManager.shared.selectedLanguage = Language.Bulgarian
            // Bulgarian has no entry, so the English text is used.
            assertEquals("Home", UITextKey.Home.localized)
            LanguageManager.shared.selectedLanguage = Language.Turkish
            // Map has no entry in any language, so its text is empty.
            assertEquals(listOf("Ana Sayfa", ""), listOf(UITextKey.Home.localized, UITextKey.Map.localized))
        } finally {
            field.set(LanguageManager.shared, texts)
        }
    }

    private fun launch() {
        val launch = TestApp.startLaunch()
        // Launch counts as finished once it has started its next activity; nothing more of that
        // activity is needed.
        TestApp.waitUntil { shadowOf(launch).peekNextStartedActivity() != null }
    }

}
