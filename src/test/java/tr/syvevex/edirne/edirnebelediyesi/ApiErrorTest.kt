/*
 * Robolectric tests of how API errors reach the user and the callback. One test points the shared
 * Api at a freshly started stub server that never issued the app's token; it then checks the
 * session-error dialog, that Cancel leaves the screen empty, and that Retry reloads it. The
 * callback test feeds ApiCallback each outcome directly and records the code and message that
 * arrive. The last test pins down when BaseResponse's header counts as an error. Because
 * ApiManager.api is static, the base URL is restored in a finally block.
 */
package tr.syvevex.edirne.edirnebelediyesi

import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiServer
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import retrofit2.Response
import tr.syvevex.edirne.edirnebelediyesi.activities.MainActivity
import tr.syvevex.edirne.edirnebelediyesi.connection.ApiCallback
import tr.syvevex.edirne.edirnebelediyesi.connection.ApiError
import tr.syvevex.edirne.edirnebelediyesi.connection.ApiManager
import tr.syvevex.edirne.edirnebelediyesi.language.managers.LanguageManager
import tr.syvevex.edirne.edirnebelediyesi.language.models.Language
import tr.syvevex.edirne.edirnebelediyesi.responses.BaseResponse
import tr.syvevex.edirne.edirnebelediyesi.TestApp.open

@RunWith(RobolectricTestRunner::class)
class ApiErrorTest {
    @Test
    fun anErrorInTheHeaderIsShownWithCancelAndRetryReloadsTheScreen() {
        val main = TestApp.launchMain()
        val restarted = ApiServer.start() // it gave out no token, so the app's session is not valid there
        try {
            // setBaseUrl replaces the static Api, so the next screen's requests go to the
            // restarted server.
            ApiManager.setBaseUrl(restarted.baseUrl())
            // Menu entry 9 is the exchange-rate screen, whose list is checked after the dialog
            // closes.
            open(main, 9)
            val first = alert(null)
            // Cancel only closes the dialog, so the list keeps 0 items and no retry happens.
            first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            TestApp.waitUntil { !first.isShowing }
            assertEquals(0, main.findViewById<RecyclerView>(R.id.exchange_recycler_view).adapter!!.itemCount)

            open(main, 10)
            // Passing the first dialog makes alert wait for a new one rather than accept the
            // first, which may still be the latest dialog.
            val second = alert(first)
            // The URL must be restored before Retry is pressed. Otherwise the retry would reach
            // the restarted server again and raise another session error.
            ApiManager.setBaseUrl(TestApp.server.baseUrl())
            second.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            TestApp.waitUntil { main.findViewById<TextView>(R.id.text_view_weather_title)?.text == "Partly cloudy" }
        } finally {
            ApiManager.setBaseUrl(TestApp.server.baseUrl())
            restarted.stop()
        }
    }

    private fun alert(after: AlertDialog?): AlertDialog {
        // Compares identity with !==, so a different dialog is required even if its text is the
        // same.
        TestApp.waitUntil { ShadowDialog.getLatestDialog().let { it !== after && it?.isShowing == true } }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(listOf("Error", "The session is not valid; please restart the app.", "Cancel", "Retry"),
            TestApp.texts(dialog.window!!.decorView))
        return dialog
    }

    @Test
    fun headerErrorsHttpErrorsMissingBodiesAndFailuresGoToOnError() {
        LanguageManager.shared.selectedLanguage = Language.English
        val seen = ArrayList<String>()
        val callback = object : ApiCallback<BaseResponse>() {
            override fun onSuccess(response: BaseResponse) { seen.add("success") }
            override fun onError(error: ApiError) { seen.add("${error.code} ${error.message}") }
        }
        // The header's messages are joined with a newline and its code is kept: ["a","b"] with 401
        // gives "401 a\nb".
        callback.onResponse(null, Response.success(response("""{"code":401,"messages":["a","b"],"hasError":true}""")))
        // Retrofit's Response.error carries the message "Response.error()" and code 500; the body
        // is never parsed.
        callback.onResponse(null, Response.error(500, ResponseBody.create(MediaType.get("text/plain"), "")))
        callback.onResponse(null, Response.success(null))
        callback.onResponse(null, Response.success(response("""{"code":200,"messages":[],"hasError":false}""")))
        // The Throwable is ignored; the code is always -1 with the localized connection message,
        // English here.
        callback.onFailure(null, java.io.IOException())
        assertEquals(listOf("401 a\nb", "500 Response.error()", "-1 The response has no result.", "success",
            "-1 Could not connect to the server. Please check your internet connection and try again."), seen)
    }

    @Test
    fun baseResponseReportsAnErrorOnlyWhenFlaggedWithAMessage() {
        // With no code in the header, the error's code is -1.
        val error = response("""{"messages":["x"],"hasError":true}""").error!!
        assertEquals("-1 x", "${error.code} ${error.message}")
        // An error needs both hasError true and at least one message; code 400 alone, a flag with
        // no messages, and a missing header each give null.
        assertNull(response("""{"code":400,"messages":["x"],"hasError":false}""").error)
        assertNull(response("""{"code":400,"messages":[],"hasError":true}""").error)
        assertNull(Gson().fromJson("{}", BaseResponse::class.java).error)
    }

    private fun response(header: String) = Gson().fromJson("""{"header":$header}""", BaseResponse::class.java)
}
