/*
 * Shows the closing screen after a survey is submitted. The title and the home label come from
 * localized UI texts. The message is the end text of the survey passed in through setSurvey, and
 * it is read only when updateLanguageTexts runs. Until then, the message view shows whatever the
 * layout holds. If no survey is set, the message text becomes null. The home button asks the main
 * activity's left menu to open its first item, which leaves the survey flow.
 */
package tr.syvevex.edirne.edirnebelediyesi.surveys.fragments

import android.content.Context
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
import tr.syvevex.edirne.edirnebelediyesi.left.fragments.MenuFragment
import tr.syvevex.edirne.edirnebelediyesi.navigation.ChildNavigationBar
import tr.syvevex.edirne.edirnebelediyesi.navigation.NavigationBar
import tr.syvevex.edirne.edirnebelediyesi.surveys.models.SurveyModel

class SurveyResultFragment : BaseFragment() {
    private var textViewTitle: TextView? = null
    private var textViewMessage: TextView? = null
    private var textViewHome: TextView? = null
    private var survey: SurveyModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_survey_result, container, false)
        textViewTitle = view.findViewById(R.id.success_title)
        textViewMessage = view.findViewById(R.id.success_message)
        textViewHome = view.findViewById(R.id.success_home)


        return view
    }

    override fun getCustomNavigationBar(context: Context): NavigationBar {
        return ChildNavigationBar(context)
    }

    @OnClick(R.id.success_home)
    fun buttonHomeClicked() {

        // The host activity must be a MainActivity. Otherwise this cast throws.
        val activity: MainActivity = activity as MainActivity

        val menuFragment: MenuFragment? = activity.leftMenuFragment
        // Nothing happens when the activity has no left menu fragment.
        menuFragment?.openMenuItemAt(0)
    }

    fun getSurvey(): SurveyModel? {
        return this.survey
    }

    fun setSurvey(survey: SurveyModel?){
        this.survey = survey
    }

    override fun updateLanguageTexts() {
        super.updateLanguageTexts()
        textViewTitle?.text = UITextKey.SurveyResultTitle.getLocalized()
        textViewMessage?.text = survey?.endText
        textViewHome?.text = UITextKey.Home.getLocalized()
    }

}
