/*
 * Shows a survey's introduction and starts it. The survey field must hold at least an id before
 * the view is created. loadData fetches the full survey by that id through SurveyManager and
 * replaces the field with the result. Only when a survey comes back does it show the start button
 * and fill in the explanation and summary texts. Tapping start pops this screen and pushes a
 * question screen that carries the current survey, so going back skips the introduction.
 */
package tr.syvevex.edirne.edirnebelediyesi.surveys.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.base.BaseFragment
import tr.syvevex.edirne.edirnebelediyesi.language.models.UITextKey
import tr.syvevex.edirne.edirnebelediyesi.navigation.ChildNavigationBar
import tr.syvevex.edirne.edirnebelediyesi.navigation.NavigationBar
import tr.syvevex.edirne.edirnebelediyesi.surveys.managers.SurveyManager
import tr.syvevex.edirne.edirnebelediyesi.surveys.models.SurveyModel

class SurveyWelcomeFragment : BaseFragment() {
    private val manager: SurveyManager = SurveyManager()
    private var textViewSummary: TextView? = null
    private var textViewExplanation: TextView? = null
    private var buttonStart: TextView? = null
    /**
     * Public and set by the caller before display. Only its id is needed here, and it is replaced
     * by the fetched model.
     */
    var survey: SurveyModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_survey_welcome, container, false)
        initializeView(view)
        loadData()
        return view
    }

    override fun getCustomNavigationBar(context: Context): NavigationBar {
        return ChildNavigationBar(context)
    }

    /**
     * Reads the current field, so the title reflects whichever survey is held when this is called,
     * either the one passed in or the fetched one.
     */
    override fun getNavigationTitle(): String? {
        return survey?.title
    }

    override fun updateLanguageTexts() {
        super.updateLanguageTexts()
        buttonStart?.text = UITextKey.Start.getLocalized()
    }

    private fun initializeView(v: View) {
        textViewExplanation = v.findViewById(R.id.survey_welcome_explanation)
        textViewSummary = v.findViewById(R.id.survey_welcome_summary)

        buttonStart = v.findViewById(R.id.survey_welcome_start)
        buttonStart?.setOnClickListener {
            val fragment = SurveyQuestionFragment()
            // Passes whatever survey the field holds at tap time. setSurvey on the question
            // fragment has to happen before that fragment's view is created.
            fragment.setSurvey(survey)
            navigationActivity?.pop()
            navigationActivity?.push(fragment, false)
        }
    }
    fun loadData() {
        // Without an id there is no fetch and no progress bar, and the start button keeps the
        // visibility it has in the layout.
        val id = this.survey?.id ?: return

        showProgressBar()
        manager.getSurvey(id, fun(surveyModel: SurveyModel?) {
            hideProgressBar()
            // A null result also overwrites the survey that was passed in. In that case the button
            // is not made visible and the texts are not filled.
            survey = surveyModel

            if (survey != null) {
                buttonStart?.visibility = View.VISIBLE
                appendData()
            }
        })
    }
    private fun appendData() {
        textViewExplanation?.text = survey?.startText
        textViewSummary?.text = survey?.summary
    }
}
