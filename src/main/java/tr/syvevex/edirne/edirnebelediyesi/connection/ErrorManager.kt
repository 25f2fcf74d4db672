/*
 * Turns API errors into a local broadcast carrying the error's message and code. It goes through
 * one shared instance that must first be given a context, via set or the context property.
 */
package tr.syvevex.edirne.edirnebelediyesi.connection

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import tr.syvevex.edirne.edirnebelediyesi.notifications.NotificationNames

class ErrorManager {
    companion object {
        val shared: ErrorManager = ErrorManager()
    }

    /*
        Set Context to handle errors
     */
    var context: Context? = null

    fun handleError(error: ApiError) {
        // Without a context, the error is dropped silently.
        val localContext = context ?: return
        val errorIntent = Intent(NotificationNames.ErrorOccurredNotificationName.value)
        errorIntent.apply {
            putExtra("errorMessage", error.message)
            putExtra("errorCode", error.code)
        }
        LocalBroadcastManager.getInstance(localContext).sendBroadcast(errorIntent)
    }

    fun set(context: Context) {
        this.context = context
    }
}
