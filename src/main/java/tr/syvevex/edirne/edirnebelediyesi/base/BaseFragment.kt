/*
 * Shared base for screens: it binds views with ButterKnife, keeps a lazily built navigation bar
 * titled from getNavigationTitle, and reapplies localized texts when a language-change broadcast
 * arrives while the fragment is resumed. Subclasses override updateLanguageTexts,
 * getNavigationTitle and getCustomNavigationBar. Presentation and progress calls are forwarded to
 * navigationActivity, which the host must assign.
 */
package tr.syvevex.edirne.edirnebelediyesi.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import butterknife.ButterKnife

import tr.syvevex.edirne.edirnebelediyesi.activities.NavigationActivity
import tr.syvevex.edirne.edirnebelediyesi.navigation.NavigationBar
import tr.syvevex.edirne.edirnebelediyesi.navigation.RootNavigationBar
import tr.syvevex.edirne.edirnebelediyesi.notifications.NotificationNames

open class BaseFragment : Fragment() {

    var navigationBar: NavigationBar? = null
    var navigationActivity: NavigationActivity? = null

    /**
     * Refreshes texts on the local language-changed broadcast, but only while registered, which is
     * between onResume and onPause.
     */
    private val languageChangeReciever = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateLanguageTexts()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)
        // Fills texts once up front, because the receiver is not registered until onResume.
        updateLanguageTexts()
    }

    override fun onResume() {
        super.onResume()
        // Pairs with onPause. With no context, registration is skipped and the matching unregister
        // also returns early.
        registerForNotifications()
    }

    override fun onPause() {
        super.onPause()
        unregisterForNotifications()
    }

    open fun getNavigationBar(context: Context): View?
    {
        // The bar is built once per fragment; later calls reuse it and only reset the title.
        if(navigationBar == null)
            navigationBar = getCustomNavigationBar(context)
        navigationBar?.title = getNavigationTitle()
        return navigationBar
    }

    open fun getCustomNavigationBar(context: Context): NavigationBar
    {
        return RootNavigationBar(context)
    }

    fun present(fragment: BaseFragment, animated: Boolean?) {
        // navigationActivity must be assigned first, or the !! throws NullPointerException.
        navigationActivity!!.present(fragment, animated)
    }

    open fun willDisappear() {

    }

    private fun registerForNotifications() {
        val context = this.context ?: return
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(languageChangeReciever, IntentFilter(NotificationNames.LanguageChangedNotificationName.value))
    }

    private fun unregisterForNotifications() {
        val context = this.context ?: return
        LocalBroadcastManager.getInstance(context)
            .unregisterReceiver(languageChangeReciever)
    }

    protected open fun updateLanguageTexts() {
        navigationBar?.title = getNavigationTitle()
    }

    fun showProgressBar() {
        navigationActivity?.showProgressBar()
    }

    fun hideProgressBar() {
        navigationActivity?.hideProgressBar()
    }

    fun hideKeyboard() {
        // Without a focused view there is nothing to hide, so the method returns.
        val view = activity?.currentFocus ?: return
        view.clearFocus()
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Falls back to an empty DisplayMetrics, whose width is 0, when there is no context.
     */
    fun getScreenWidth() = (context?.resources?.displayMetrics ?: DisplayMetrics()).widthPixels

    /**
     * Unlike the width, this is in density-independent units: 1920 px at density 3.0 gives 640.
     */
    fun getScreenHeight() = ((context?.resources?.displayMetrics ?: DisplayMetrics()).heightPixels / (context?.resources?.displayMetrics ?: DisplayMetrics()).density).toInt()

    fun setUserInteraction(enabled: Boolean) {
        // FLAG_NOT_TOUCHABLE makes the whole activity window ignore touches until the flag is
        // cleared.
        if (enabled) activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        else activity?.window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    /**
     * The empty default leaves the bar untitled; screens override it with their localized title.
     */
    protected open fun getNavigationTitle(): String? {
        return ""
    }
}
