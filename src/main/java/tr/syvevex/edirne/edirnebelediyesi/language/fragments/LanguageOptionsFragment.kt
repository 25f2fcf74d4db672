/*
 * Lets the user choose Turkish, English or Bulgarian and shows the current choice in bold. After
 * the view is created, and again after each tap, design first resets all three labels to the
 * regular font and then bolds the one that matches LanguageManager's selected language. Taps write
 * the choice to the shared LanguageManager, and other screens read it from there. This screen uses
 * a RootNavigationBar.
 */
package tr.syvevex.edirne.edirnebelediyesi.language.fragments

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindViews
import butterknife.OnClick
import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.base.BaseFragment
import tr.syvevex.edirne.edirnebelediyesi.language.managers.LanguageManager
import tr.syvevex.edirne.edirnebelediyesi.language.models.Language
import tr.syvevex.edirne.edirnebelediyesi.language.models.UITextKey
import tr.syvevex.edirne.edirnebelediyesi.navigation.NavigationBar
import tr.syvevex.edirne.edirnebelediyesi.navigation.RootNavigationBar

class LanguageOptionsFragment: BaseFragment() {

    /**
     * The order matters: index 0 is Turkish, 1 is English and 2 is Bulgarian, matching the
     * branches in design.
     */
    @BindViews(R.id.langauge_options_tv_turkish, R.id.langauge_options_tv_english, R.id.langauge_options_tv_bulgarian)
    lateinit var textViews: List<@JvmSuppressWildcards TextView>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_language_options, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        design()
    }

    fun design() {
        // Both fonts are loaded again from the activity's assets on every call to design.
        val boldF = Typeface.createFromAsset(activity?.assets, "fonts/JosefinSans-Bold.ttf")
        val regularF = Typeface.createFromAsset(activity?.assets, "fonts/JosefinSans-Regular.ttf")

        // Resetting all three labels first removes the bold from the row that was selected before.
        textViews[0]?.typeface = regularF
        textViews[1]?.typeface = regularF
        textViews[2]?.typeface = regularF

        // If the selected language matches none of these branches, all three labels stay regular.
        when(LanguageManager.shared.selectedLanguage) {
            Language.Turkish -> textViews[0]?.typeface = boldF
            Language.English -> textViews[1]?.typeface = boldF
            Language.Bulgarian -> textViews[2]?.typeface = boldF
        }
    }

    override fun getCustomNavigationBar(context: Context): NavigationBar {
        return RootNavigationBar(context)
    }

    override fun getNavigationTitle(): String? {
        return UITextKey.LanguageOptions.getLocalized()
    }

    @OnClick(R.id.langauge_options_ll_turkish, R.id.langauge_options_ll_english, R.id.langauge_options_ll_bulgarian)
    fun onItemClicked(view: View) {
        when (view.id) {
            R.id.langauge_options_ll_turkish -> {
                LanguageManager.shared.changeSelected(Language.Turkish)
            }
            R.id.langauge_options_ll_english -> {
                LanguageManager.shared.changeSelected(Language.English)
            }
            R.id.langauge_options_ll_bulgarian -> {
                LanguageManager.shared.changeSelected(Language.Bulgarian)
            }
        }

        // Restyling after the change moves the bold to the new selection. If the view id matched
        // no branch, the labels are simply redrawn for the unchanged selection.
        design()
    }
}
