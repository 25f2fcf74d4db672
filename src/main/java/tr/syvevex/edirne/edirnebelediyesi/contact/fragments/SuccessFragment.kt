/*
 * Shows a localized success screen whose home button returns to the first left-menu item. Views
 * are looked up in onCreateView. The base class then binds the click handler and fills the texts
 * in onViewCreated, and fills them again on each language change while the screen is resumed.
 */
package tr.syvevex.edirne.edirnebelediyesi.contact.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.OnClick

import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.activities.MainActivity
import tr.syvevex.edirne.edirnebelediyesi.base.BaseFragment
import tr.syvevex.edirne.edirnebelediyesi.language.models.UITextKey

class SuccessFragment: BaseFragment() {

    var textViewTitle: TextView? = null
    var textViewMessage: TextView? = null
    var textViewHome: TextView? = null

    /**
     * The lookups must happen here, before onViewCreated, since the base class calls
     * updateLanguageTexts there.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root =  inflater.inflate(R.layout.fragment_success, container, false)
        textViewTitle = root.findViewById(R.id.success_title)
        textViewMessage = root.findViewById(R.id.success_message)
        textViewHome = root.findViewById(R.id.success_home)
        return root
    }

    @OnClick(R.id.success_home)
    fun buttonHomeClicked() {
        // The cast throws if the host is not MainActivity; index 0 selects the first menu entry.
        val mainActivity = activity as MainActivity
        mainActivity.leftMenuFragment?.openMenuItemAt(0)
    }

    override fun updateLanguageTexts() {
        // Keeps the base class's navigation-bar title refresh.
        super.updateLanguageTexts()
        textViewTitle?.text = UITextKey.SuccessTitle.localized
        textViewMessage?.text = UITextKey.SuccessMessage.localized
        textViewHome?.text = UITextKey.Home.localized
    }
}
