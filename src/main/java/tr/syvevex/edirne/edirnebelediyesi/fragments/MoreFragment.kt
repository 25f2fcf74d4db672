/*
 * Shows the "More" menu screen: it inflates its layout, turns taps on four rows into navigation
 * pushes, and fills the row labels and the current language name with localized text. The labels
 * are bound as an ordered list, so updateLanguageTexts depends on the order of ids in the
 * BindViews annotation. Every push goes through navigationActivity with a safe call, so when it is
 * null a tap does nothing.
 */
package tr.syvevex.edirne.edirnebelediyesi.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.BindViews
import butterknife.OnClick
import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.activities.NavigationActivity
import tr.syvevex.edirne.edirnebelediyesi.base.BaseFragment
import tr.syvevex.edirne.edirnebelediyesi.contact.fragments.WriteToPresidentFragment
import tr.syvevex.edirne.edirnebelediyesi.language.fragments.LanguageOptionsFragment
import tr.syvevex.edirne.edirnebelediyesi.language.managers.LanguageManager
import tr.syvevex.edirne.edirnebelediyesi.language.models.UITextKey
import tr.syvevex.edirne.edirnebelediyesi.pagecontent.PageContentFragment
import tr.syvevex.edirne.edirnebelediyesi.pagecontent.PageContentType

class MoreFragment: BaseFragment() {

    /**
     * The order of these ids sets the indices used in updateLanguageTexts: index 0 is the
     * president's message label and index 3 is the tag label. Reordering these ids would swap the
     * texts.
     */
    @BindViews(R.id.more_tv_presidents_message, R.id.more_tv_write_to_president, R.id.more_tv_language_options, R.id.more_tv_tag)
    lateinit var textViews: List<@JvmSuppressWildcards TextView>

    @BindView(R.id.more_tv_selectedLanguage)
    lateinit var textViewSelectedLanguage: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_more, container, false)
    }

    override fun getNavigationTitle(): String? {
        return UITextKey.Other.getLocalized()
    }

    /**
     * Clicks are bound to the row containers, not to the label text views. Each row id is handled
     * by one branch below.
     */
    @OnClick(R.id.more_ll_tag, R.id.more_ll_presidents_message, R.id.more_ll_write_to_president, R.id.more_ll_language_options)
    fun onItemClicked(view: View) {
        when (view.id) {

            R.id.more_ll_tag -> {
                print("")
            }
            R.id.more_ll_presidents_message -> {
                val fragment = PageContentFragment()
                // The type is set on the new instance before the push hands it to navigation.
                fragment.type = PageContentType.PresidentMessage
                navigationActivity?.push(fragment, true)
            }
            R.id.more_ll_write_to_president -> {
                navigationActivity?.push(WriteToPresidentFragment(), false)
            }
            R.id.more_ll_language_options -> {
                navigationActivity?.push(LanguageOptionsFragment(), true)
            }
        }
    }

    override fun updateLanguageTexts() {
        // The base update runs first, and then this screen's own labels are set.
        super.updateLanguageTexts()

        textViews[0].setText(UITextKey.PresidentsMessage.getLocalized())
        textViews[1].setText(UITextKey.WriteToPresident.getLocalized())
        textViews[2].setText(UITextKey.LanguageOptions.getLocalized())
        textViews[3].setText(UITextKey.Tag.getLocalized())

        // Shows the long form of the currently selected language, so a change made on the language
        // options screen appears once this method runs again.
        textViewSelectedLanguage.text = LanguageManager.shared.selectedLanguage.long
    }
}
