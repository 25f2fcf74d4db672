/*
 * Robolectric tests of the write-to-president form and ContactUsManager's field checks. openForm
 * launches the app, selects a language, opens menu entry 8 and waits for the form's view. The
 * tests then type into it, press send and watch the stub server's stored messages. Local checks
 * stop a send before the server sees it, while a server-side rejection arrives as an alert. The
 * manager test walks each validator across its boundaries in English and Turkish.
 */
package tr.syvevex.edirne.edirnebelediyesi

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import tr.syvevex.edirne.edirnebelediyesi.activities.MainActivity
import tr.syvevex.edirne.edirnebelediyesi.contact.fragments.SuccessFragment
import tr.syvevex.edirne.edirnebelediyesi.contact.fragments.WriteToPresidentFragment
import tr.syvevex.edirne.edirnebelediyesi.contact.managers.ContactUsManager
import tr.syvevex.edirne.edirnebelediyesi.language.managers.LanguageManager
import tr.syvevex.edirne.edirnebelediyesi.language.models.Language
import tr.syvevex.edirne.edirnebelediyesi.places.fragments.HomeFragment

/** Job 14, write to the president, and ContactUsManager's checks. */
@RunWith(RobolectricTestRunner::class)
class ContactTest {

    private fun openForm(language: Language): Pair<MainActivity, View> {
        val main = TestApp.launchMain()
        // The language is changed before the menu entry opens, so the form is built with that
        // language's labels and fields.
        LanguageManager.shared.changeSelected(language)
        main.leftMenuFragment!!.openMenuItemAt(8)
        // Both conditions are needed: the fragment is on the stack before its view exists, and
        // requireView would throw in between.
        TestApp.waitUntil { main.fragments.last() is WriteToPresidentFragment && main.fragments.last().view != null }
        return main to main.fragments.last().requireView()
    }

    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun View.send() = findViewById<View>(R.id.contact_president_text_view_send).performClick()

    @Test
    fun writeToPresidentChecksTheFormSendsItAndOpensSuccess() {
        val (main, form) = openForm(Language.Turkish)
        val spinner = form.findViewById<Spinner>(R.id.contact_president_spinner_subject)
        // Spinner index 2, chosen below, is the value later sent as the message's type.
        assertEquals(listOf("Talep", "Öneri", "Şikayet"), (0..2).map { spinner.adapter.getItem(it) })
        assertTrue(TestApp.texts(form).contains("T.C. Kimlik Numaranız *"))
        spinner.setSelection(2)
        form.type(R.id.contact_president_edit_text_full_name, "Ayşe Yılmaz")
        // Ten digits, one short of the required eleven, so sending is blocked locally.
        form.type(R.id.contact_president_edit_text_id_number, "1234567890")
        form.type(R.id.contact_president_edit_text_phone_number, "5551234567")
        form.type(R.id.contact_president_edit_text_message, "Köprülerin ışıklandırılması için teşekkürler.")
        // The count taken before sending lets the later equality prove that nothing reached the
        // server.
        val sent = TestApp.server.contactMessages().size
        form.send()
        // A fixed settle is used rather than waitUntil because the expected outcome is that
        // nothing changes.
        TestApp.settle(300)
        val idNumber = form.findViewById<EditText>(R.id.contact_president_edit_text_id_number)
        val idError = form.findViewById<TextView>(R.id.contact_tv_error_id_number)
        assertEquals(View.VISIBLE, idError.visibility)
        assertEquals("TC kimlik numarası 11 hane olmalıdır", idError.text.toString())
        // An invalid field's background becomes a GradientDrawable, and a valid one is back to a
        // ColorDrawable.
        assertTrue(idNumber.background is GradientDrawable)
        assertEquals(View.GONE, form.findViewById<View>(R.id.contact_tv_error_full_name).visibility)
        assertEquals(sent, TestApp.server.contactMessages().size)

        // Focusing the field is enough to hide its error and restore its background, before any
        // new text is typed.
        assertTrue(idNumber.requestFocus())
        assertEquals(View.GONE, idError.visibility)
        assertTrue(idNumber.background is ColorDrawable)
        idNumber.setText("12345678901")
        form.send()
        TestApp.waitUntil { main.fragments.last() is SuccessFragment && main.fragments.last().view != null }
        // The success screen leaves exactly one fragment, so the form is no longer beneath it.
        assertEquals(1, main.fragments.size)
        val message = TestApp.server.contactMessages().last()
        assertEquals(2, message["type"].asInt)
        assertEquals("12345678901", message["tckn"].asString)
        assertEquals("tr", message["language"].asString)
        val success = main.fragments.last().requireView()
        assertTrue(TestApp.texts(success).contains("Mesajınız iletildi"))

        success.findViewById<View>(R.id.success_home).performClick()
        TestApp.waitUntil { main.fragments.last() is HomeFragment }
    }

    @Test
    fun formWithoutIdNumberInEnglishShowsTheServersErrorThenSends() {
        val (main, form) = openForm(Language.English)
        // In English the identity number field is hidden, so this form is valid without it.
        assertEquals(View.GONE, form.findViewById<View>(R.id.contact_president_edit_text_id_number).visibility)
        // Five spaces have length 5, inside the 5 to 50 range, so the local check passes and the
        // server's "required" error is what shows.
        form.type(R.id.contact_president_edit_text_full_name, "     ")
        form.type(R.id.contact_president_edit_text_phone_number, "0888123456")
        form.type(R.id.contact_president_edit_text_message, "Please add more benches.")
        val sent = TestApp.server.contactMessages().size
        form.send()
        TestApp.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val alert = ShadowDialog.getLatestDialog()
        assertEquals("The field Full name is required.", alert.findViewById<TextView>(android.R.id.message).text.toString())
        assertTrue(main.fragments.last() is WriteToPresidentFragment)
        assertEquals(sent, TestApp.server.contactMessages().size)

        alert.dismiss()
        form.type(R.id.contact_president_edit_text_full_name, "Ivan Petrov")
        form.send()
        TestApp.waitUntil { main.fragments.last() is SuccessFragment }
        val message = TestApp.server.contactMessages().last()
        // The spinner was never touched, so its first subject, index 0, is sent.
        assertEquals(0, message["type"].asInt)
        assertEquals("en", message["language"].asString)
    }

    @Test
    fun contactUsManagerChecksEachFieldsPresenceAndLength() {
        LanguageManager.shared.selectedLanguage = Language.English
        val manager = ContactUsManager()
        val required = "This field is required."
        // Null and empty input both give the shared "required" message before any length rule
        // applies.
        assertEquals(required, manager.validateName(null))
        // Both bounds are inclusive: 4 characters fail, 5 pass, and 51 fail.
        assertEquals("Full name must be between 5 and 50 characters.", manager.validateName("Abcd"))
        assertNull(manager.validateName("Abcde"))
        assertEquals("Full name must be between 5 and 50 characters.", manager.validateName("a".repeat(51)))

        assertEquals(required, manager.validateIdNumber(""))
        // This message stays in Turkish even while English is selected.
        assertEquals("TC kimlik numarası 11 hane olmalıdır", manager.validateIdNumber("1".repeat(12)))
        assertNull(manager.validateIdNumber("1".repeat(11)))

        assertEquals(required, manager.validatePhone(""))
        // The phone rule depends on the language: 9 digits pass in English but fail in Turkish,
        // where 10 digits pass.
        assertNull(manager.validatePhone("123456789"))
        assertEquals("Invalid phone number.", manager.validatePhone("1".repeat(20)))
        LanguageManager.shared.selectedLanguage = Language.Turkish
        assertEquals("Geçersiz telefon numarası.", manager.validatePhone("123456789"))
        assertNull(manager.validatePhone("1234567890"))

        assertEquals("Bu alan zorunludur.", manager.validateMessage(""))
        // The message limits are inclusive: 9 characters fail, 500 pass, and 501 fail.
        assertEquals("Mesajınız 10 ile 500 karakter arasında olmalıdır.", manager.validateMessage("123456789"))
        assertNull(manager.validateMessage("1".repeat(500)))
        assertEquals("Mesajınız 10 ile 500 karakter arasında olmalıdır.", manager.validateMessage("1".repeat(501)))
    }
}
