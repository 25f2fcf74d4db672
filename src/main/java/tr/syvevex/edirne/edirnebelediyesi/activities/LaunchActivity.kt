/*
 * Entry screen that gives the application context to the language, error and location singletons
 * and to the splash manager, then runs the splash launch. A null error message from the launch
 * opens MainActivity. Any other message shows an alert whose Retry button runs the launch again,
 * so the cycle repeats until a launch reports no error.
 */
package tr.syvevex.edirne.edirnebelediyesi.activities

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.connection.ErrorManager
import tr.syvevex.edirne.edirnebelediyesi.language.managers.LanguageManager
import tr.syvevex.edirne.edirnebelediyesi.language.models.UITextKey
import tr.syvevex.edirne.edirnebelediyesi.launch.managers.SplashManager
import tr.syvevex.edirne.edirnebelediyesi.location.UserLocationManager

class LaunchActivity : AppCompatActivity()  {
    private val manager = SplashManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launch)

        // These set calls come before launch() so every manager already holds a context when the
        // launch starts.
        LanguageManager.shared.set(applicationContext)
        ErrorManager.shared.set(applicationContext)
        UserLocationManager.shared.set(applicationContext)
        manager.setContext(applicationContext)

        launch()
    }

    private fun launch() {
        manager.launch { errorMessage: String? ->
            if (errorMessage != null) { //Error Occurred
                showAlert(errorMessage)
            } else { //Ready To See Main Activity
                // This activity is not finished here, so it stays on the back stack below
                // MainActivity.
                val intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
            }
        }
    }

    private fun showAlert(message: String) {
        // The Material alert theme exists only from Lollipop on; older versions fall back to the
        // default dialog theme.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)  AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert) else AlertDialog.Builder(this)
        builder.setTitle(UITextKey.Error.getLocalized())
                .setMessage(message)
                .setPositiveButton(UITextKey.Retry.getLocalized(),
                        DialogInterface.OnClickListener { dialog, which -> launch() })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show()

    }

}
