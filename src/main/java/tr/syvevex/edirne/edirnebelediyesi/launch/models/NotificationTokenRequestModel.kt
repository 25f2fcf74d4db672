/*
 * Request body for the device-token upload. It is pre-filled with the device name, OS name and
 * release, and a fixed app version. The caller sets dId, token and operator.
 */
package tr.syvevex.edirne.edirnebelediyesi.launch.models

import android.os.Build

class NotificationTokenRequestModel {
    var dId: String = "deviceId"
    var model: String = getDeviceName()
    var systemName: String = "Android"
    var appVersion: String = "1.0.5"
    var systemVersion: String? = Build.VERSION.RELEASE
    var operator: String = ""
    var serial: String = ""
    var mac: String = ""
    var imei: String = ""
    var token: String = ""

    private fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL

        // The case-insensitive prefix check avoids repeating the maker. For example, "Google" with
        // "Pixel 5" gives "Google Pixel 5", but "nokia" with "Nokia 3" gives "Nokia 3".
        return if (model.lowercase().startsWith(manufacturer.lowercase())) {
            capitalize(model)
        } else {
            capitalize(manufacturer) + " " + model
        }
    }

    /**
     * Uppercases only the first character; null or empty input gives an empty string.
     */
    private fun capitalize(string : String?) : String {
        if (string.isNullOrEmpty())
            return ""

        var first = string[0]
        var str = string
        if (!Character.isUpperCase(first)) {
            first = Character.toUpperCase(first)
            str = "" + first + str.substring(1)
        }

        return str
    }
}
