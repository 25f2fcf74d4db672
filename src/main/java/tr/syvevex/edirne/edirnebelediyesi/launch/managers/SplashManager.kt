/*
 * Fetches a session token from the API at launch, stores it Base64-encoded in the shared
 * singleton, and then registers the device's push token with the server. The launch callback gets
 * null on success or a localized error message. The device upload runs afterwards in the
 * background, and its result is ignored. setContext should come before launch so the Android ID
 * and network operator name can be read. Without a context, a random UUID and a placeholder
 * carrier are sent.
 */
package tr.syvevex.edirne.edirnebelediyesi.launch.managers

import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Base64
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import java.util.UUID
import tr.syvevex.edirne.edirnebelediyesi.connection.ApiCallback
import tr.syvevex.edirne.edirnebelediyesi.connection.ApiError
import tr.syvevex.edirne.edirnebelediyesi.connection.ApiManager
import tr.syvevex.edirne.edirnebelediyesi.connection.BooleanResponse
import tr.syvevex.edirne.edirnebelediyesi.language.models.UITextKey
import tr.syvevex.edirne.edirnebelediyesi.launch.models.NotificationTokenRequestModel
import tr.syvevex.edirne.edirnebelediyesi.launch.models.TokenResponse

class SplashManager {
    companion object {
        /**
         * Single instance; setContext and processToken write their values to this object whatever
         * the receiver is.
         */
        val shared = SplashManager()
    }

    private var context: Context? = null
    private var processedToken: String = ""

    /**
     * Base64 form of the last token received by launch, or an empty string before any successful
     * call.
     */
    val token: String
        get() {
            return processedToken
        }

    fun setContext(context: Context) {
        shared.context = context
    }

    fun launch(onCompletion: (String?) -> Unit) {
        val api = ApiManager.getApi()

        api.getToken().enqueue(object : ApiCallback<TokenResponse>() {
            override fun onSuccess(response: TokenResponse) {
                val token = response.getResult()?.token
                if (token != null) {
                    // The token is encoded before the device upload starts. That upload is not
                    // awaited, so onCompletion(null) is reported without waiting for it.
                    this@SplashManager.processToken(token)
                    this@SplashManager.uploadDeviceToken()

                    onCompletion(null)
                } else {
                    // A successful response whose result or token is null is reported as the same
                    // connection error as a failed call.
                    onCompletion(UITextKey.ConnectionErrorMessage.getLocalized())
                }
            }

            override fun onError(error: ApiError?) {
                onCompletion(UITextKey.ConnectionErrorMessage.getLocalized())
            }
        })
    }

    private fun processToken(token: String) {
        // NO_WRAP keeps the encoded token on a single line, e.g. "abc" becomes "YWJj".
        val base64 = Base64.encodeToString(token.toByteArray(), Base64.NO_WRAP)
        shared.processedToken = base64
    }

    private fun uploadDeviceToken() {
        // Fallback values, sent as they are when no context was set; the UUID is also kept when
        // ANDROID_ID returns null.
        var deviceId = UUID.randomUUID().toString()
        var carrier = "carrier"

        shared.context?.let {
            deviceId = Settings.Secure.getString(it.contentResolver,Settings.Secure.ANDROID_ID) ?: deviceId
            carrier = (it.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperatorName
        }
        
        FirebaseInstanceId.getInstance().instanceId
            .addOnCompleteListener(object : OnCompleteListener<InstanceIdResult> {
                override fun onComplete(task: Task<InstanceIdResult>) {
                    // Firebase failures are dropped silently, with no retry and no device upload.
                    if (!task.isSuccessful) {
                        return
                    }

                    task.result?.let { result ->
                        val token = result.token
                        token?.let {
                            val model = NotificationTokenRequestModel().apply {
                                this.dId = deviceId
                                this.token = token
                                this.operator = carrier

                                ApiManager.getApi().updateDeviceToken(this)
                                    .enqueue(object : ApiCallback<BooleanResponse>() {
                                        // Both callbacks are empty, so the outcome of the upload
                                        // never reaches the caller.
                                        override fun onSuccess(response: BooleanResponse) {
                                        }

                                        override fun onError(error: ApiError?) {
                                        }
                                    })
                            }
                        }
                    }
                }
            })
    }
}
