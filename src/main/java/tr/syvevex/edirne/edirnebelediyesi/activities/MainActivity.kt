/*
 * Main screen built on NavigationActivity that adds a left menu, a location lookup, error alerts
 * and video cleanup. On each start it either asks for coarse location permission or, when that is
 * held, reads the last known position and passes it to UserLocationManager. While resumed it
 * listens on the local broadcast bus for error notifications and shows them in an alert whose
 * Retry reloads the top fragment. Pausing releases all Jzvd videos and stops listening. Back
 * presses go to the video player before the default handling.
 */
package tr.syvevex.edirne.edirnebelediyesi.activities

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.jzvd.Jzvd
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import tr.syvevex.edirne.edirnebelediyesi.base.BaseFragment
import tr.syvevex.edirne.edirnebelediyesi.language.models.UITextKey
import tr.syvevex.edirne.edirnebelediyesi.left.fragments.MenuFragment
import tr.syvevex.edirne.edirnebelediyesi.location.UserLocationManager
import tr.syvevex.edirne.edirnebelediyesi.notifications.NotificationNames
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

class MainActivity : NavigationActivity() {
    private val errorOccurredReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The message travels under the "errorMessage" extra of the error notification
            // broadcast.
            val errorMessage = intent.extras.getString("errorMessage")

            // An alert appears only when the broadcast carries a message.
            errorMessage?.let {
                val title = UITextKey.Error.getLocalized()
                showAlert(title, it)
            }
        }
    }

    var leftMenuFragment: MenuFragment? = null

    private lateinit var fusedLocationClient: FusedLocationProviderClient

    /**
     * A new MenuFragment is created on every call, and the field always points at the most recent
     * one.
     */
    override fun getLeftMenuFragment(): BaseFragment? {
        leftMenuFragment = MenuFragment()
        return leftMenuFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        LocalBroadcastManager.getInstance(this)
    }

    override fun onStart() {
        super.onStart()

        // When permission is missing, only the request is made and no location is read in this
        // call.
        if (!checkPermissions()) {
            requestPermissions()
        } else {
            getLastLocation()
        }
    }

    override fun onResume() {
        super.onResume()
        // Registration happens in onResume and is undone in onPause, so errors are shown only
        // while the activity is in the foreground and the receiver is never registered twice.
        registerForNotifications()
    }

    private fun registerForNotifications() {
        LocalBroadcastManager.getInstance(this).registerReceiver(errorOccurredReceiver,
                IntentFilter(NotificationNames.ErrorOccurredNotificationName.value))
    }

    private fun unregisterForNotifications() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(errorOccurredReceiver)
    }

    private fun showAlert(title: String, message: String) {
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert) else AlertDialog.Builder(this)
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(UITextKey.Retry.getLocalized(),
                        DialogInterface.OnClickListener { dialog, which ->
                            // Reload the topmost fragment by detaching and reattaching it, in two
                            // transactions: within one, the fragment manager cancels the pair out.
                            val fragment = fragments[fragments.size - 1]
                            // This needs at least one entry in fragments, and it takes the last
                            // entry as the one on top.
                            supportFragmentManager.beginTransaction().detach(fragment).commitNow()
                            supportFragmentManager.beginTransaction().attach(fragment).commitNow()
                        })
                .setNegativeButton(UITextKey.Cancel.getLocalized(),
                        DialogInterface.OnClickListener { dialog, which ->

                        })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show()
    }

    /**
     * Public variant with a single caller-supplied button, and the dialog runs onPositiveClick
     * when that button is tapped.
     */
    fun showAlert(title: String, message: String, positiveTitle: String, onPositiveClick: () -> Unit) {
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert) else AlertDialog.Builder(this)
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveTitle,
                        DialogInterface.OnClickListener { dialog, which -> onPositiveClick() })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show()
    }

    /**
     * The lint check is suppressed because the only caller, onStart, reaches this method after
     * checkPermissions returned true.
     */
    @SuppressLint("MissingPermission")
    private fun getLastLocation() {
        fusedLocationClient.lastLocation
                .addOnCompleteListener(this) { task ->
                    if (task.isSuccessful && task.result != null) {
                        val latitude = task.result?.latitude
                        val longitude = task.result?.longitude

                        if (latitude != null && longitude != null) {
                            UserLocationManager.shared.update(LatLng(latitude, longitude))
                        }
                    }
                }
    }

    private fun requestPermissions() {
        startLocationPermissionRequest()
    }

    private fun startLocationPermissionRequest() {
        ActivityCompat.requestPermissions(this,
                arrayOf(android.Manifest.permission.ACCESS_COARSE_LOCATION),
                34)
    }

    private fun checkPermissions(): Boolean {
        return PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(
                this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /**
     * Wrapping the base context lets Calligraphy apply its font settings to views in this
     * activity.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

    fun showLeftMenu() {
        // The drawer is nullable, so nothing opens when the layout has none.
        drawer?.openDrawer(Gravity.START)
    }

    override fun onBackPressed() {
        // When the video player consumes the back press, the activity does not handle it.
        if (Jzvd.backPress()) {
            return
        }

        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // All videos are released on pause so playback does not continue after the screen leaves
        // the foreground.
        Jzvd.releaseAllVideos()
        unregisterForNotifications()
    }
}
