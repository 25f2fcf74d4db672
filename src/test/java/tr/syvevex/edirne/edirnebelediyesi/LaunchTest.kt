/*
 * Checks the launch screen. A good launch opens MainActivity on the home screen and sends the
 * Firebase push token to the stub server, while a failed launch shows an error dialog whose Retry
 * runs the launch again. The failure test walks through three servers in order: a closed port, a
 * stub that answers without a token, then the shared stub. It changes ApiManager's base URL before
 * each Retry so every attempt meets the next server.
 */
package tr.syvevex.edirne.edirnebelediyesi

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.google.firebase.iid.FirebaseInstanceId
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tr.syvevex.edirne.edirnebelediyesi.activities.MainActivity
import tr.syvevex.edirne.edirnebelediyesi.connection.ApiManager
import tr.syvevex.edirne.edirnebelediyesi.places.fragments.HomeFragment
import java.net.InetSocketAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun launchOpensMainAndSendsThePushToken() {
        // Entries already present before the launch, so one sent earlier cannot satisfy the wait
        // below.
        val before = TestApp.server.deviceTokens().values
        val main = TestApp.launchMain()
        assertEquals(HomeFragment::class.java, main.fragments.single().javaClass)
        val pushToken = FirebaseInstanceId.getInstance().instanceId.result!!.token
        // Entries are matched by identity, not content, so only an entry added by this launch
        // counts, and it must carry the current token.
        TestApp.waitUntil { TestApp.server.deviceTokens().values.any { sent -> before.none { it === sent } && sent["token"].asString == pushToken } }
    }

    @Test
    fun failedLaunchShowsErrorAndRetryLaunchesAgain() {
        // Binding port 0 picks a free port, which is closed again at once, so nothing answers
        // there.
        val closedPort = ServerSocket(0).use { it.localPort }
        val launch = TestApp.startLaunch("http://127.0.0.1:$closedPort/api/")
        val noServer = errorDialog()

        // A server that answers without a token.
        val noToken = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        noToken.createContext("/") { exchange ->
            val body = """{"header":{"code":200,"messages":[],"hasError":false},"result":{}}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        noToken.start()
        try {
            ApiManager.setBaseUrl("http://127.0.0.1:${noToken.address.port}/api/")
            noServer.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Waits for a new dialog, not the one just dismissed.
            val tokenMissing = errorDialog(after = noServer)

            ApiManager.setBaseUrl(TestApp.server.baseUrl())
            tokenMissing.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            TestApp.waitUntil { shadowOf(launch).peekNextStartedActivity() != null }
            assertEquals(MainActivity::class.java.name, shadowOf(launch).nextStartedActivity.component!!.className)
        } finally {
            noToken.stop(0)
        }
    }

    private fun errorDialog(after: AlertDialog? = null): AlertDialog {
        // The latest dialog must differ from after and be showing, so a dialog left from an
        // earlier step is never taken.
        TestApp.waitUntil { ShadowDialog.getLatestDialog().let { it !== after && it?.isShowing == true } }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(listOf("Error", "Could not connect to the server. Please check your internet connection and try again.", "Retry"),
            TestApp.texts(dialog.window!!.decorView))
        return dialog
    }
}
