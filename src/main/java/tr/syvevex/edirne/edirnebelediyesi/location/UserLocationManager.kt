/*
 * Holds the latest user position in a process-wide shared instance and announces each change with
 * a local broadcast. Call set with a Context first; update before that stores the location but
 * sends nothing.
 */
package tr.syvevex.edirne.edirnebelediyesi.location

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.maps.model.LatLng
import tr.syvevex.edirne.edirnebelediyesi.notifications.NotificationNames

class UserLocationManager {
    private var context: Context? = null
    var lastKnownLocation: LatLng? = null
        private set

    fun update(location: LatLng) {
        this.lastKnownLocation = location

        // The intent carries no data, so receivers read lastKnownLocation.
        val intent = Intent(NotificationNames.LocationChangedNotificationName.value)
        val context = this.context ?: return
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    fun set(context: Context) {
        this.context = context
    }

    companion object {
        var shared = UserLocationManager()
    }
}
