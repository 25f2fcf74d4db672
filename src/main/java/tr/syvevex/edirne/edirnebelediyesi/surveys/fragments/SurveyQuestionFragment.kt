/*
 * Walks the user through a survey one question at a time, then submits it and replaces itself with
 * the result screen. onCreateView binds the views, gives the adapter an empty list, sizes the step
 * indicator to the question count and calls showNextQuestion to show question 0. Tapping an answer
 * marks only that answer as selected and enables the next button. The next button moves to the
 * following question, and once it passes the last one, finishSurvey hands the survey to
 * SurveyManager. The selections are stored on the survey's own answer models. setSurvey has to be
 * called before the view is created, because the step count and the first question are read at
 * that point.
 */
package tr.syvevex.edirne.edirnebelediyesi.surveys.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.shuhart.stepview.StepView

import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.base.BaseFragment
import tr.syvevex.edirne.edirnebelediyesi.navigation.ChildNavigationBar
import tr.syvevex.edirne.edirnebelediyesi.navigation.NavigationBar
import tr.syvevex.edirne.edirnebelediyesi.surveys.adapters.SurveyQuestionsRecyclerViewAdapter
import tr.syvevex.edirne.edirnebelediyesi.surveys.managers.SurveyManager
import tr.syvevex.edirne.edirnebelediyesi.surveys.models.SurveyAnswerModel
import tr.syvevex.edirne.edirnebelediyesi.surveys.models.SurveyModel
import tr.syvevex.edirne.edirnebelediyesi.surveys.models.SurveyPostRequestModel
import tr.syvevex.edirne.edirnebelediyesi.surveys.models.SurveyQuestionModel

class SurveyQuestionFragment : BaseFragment(), SurveyQuestionsRecyclerViewAdapter.ItemSelectListener {
    private var textViewQuestion: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var buttonNext: TextView? = null
    private var stepsView: StepView? = null

    private var recyclerViewAdapter: SurveyQuestionsRecyclerViewAdapter? = null
    private var manager: SurveyManager = SurveyManager()
    private var survey: SurveyModel? = null
    /**
     * -1 means no question has been shown yet. showNextQuestion increments the index before
     * reading it, so its first call shows index 0.
     */
    private var lastQuestionIndex: Int = -1
    private var answers: SurveyPostRequestModel = SurveyPostRequestModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_survey_question, container, false)
        initializeViews(view)
        initializeRecyclerView()
        initStepsView()

        showNextQuestion()

        return view
    }

    override fun getCustomNavigationBar(context: Context): NavigationBar {
        return ChildNavigationBar(context)
    }

    fun initializeViews(view: View) {
        recyclerView = view.findViewById(R.id.survey_question_recycler_view)
        textViewQuestion = view.findViewById(R.id.survey_question_text_view_question)
        buttonNext = view.findViewById(R.id.survey_question_text_view_next)
        stepsView = view.findViewById(R.id.step_view)
    }

    @OnClick(R.id.survey_question_text_view_next)
    fun buttonNextTapped(view: View) {
        showNextQuestion()
    }
    fun getSurvey(): SurveyModel? {
        return this.survey
    }

    fun setSurvey(survey: SurveyModel?){
        this.survey = survey
    }

    override fun getNavigationTitle(): String? {
        return survey?.title
    }

    fun initializeRecyclerView() {
        recyclerView?.setLayoutManager(LinearLayoutManager(context))
        recyclerViewAdapter = SurveyQuestionsRecyclerViewAdapter(ArrayList<SurveyAnswerModel>())
        recyclerViewAdapter?.listener = this
        recyclerView?.setAdapter(recyclerViewAdapter)
    }

    /**
     * Works on the question at lastQuestionIndex, which is the one currently shown. Each answer's
     * selected flag is set to whether its position equals the tapped one. With three answers and a
     * tap at position 1, the flags become false, true, false. The adapter is then pointed at that
     * same list and redrawn.
     */
    override fun surveyQuestionsRecyclerViewAdapter(surveyQuestionsRecyclerViewAdapter: SurveyQuestionsRecyclerViewAdapter, selectedAnswer: SurveyAnswerModel, atPosition: Int) {

        // Update answer list
        var updatedQuestion = survey?.questions?.get(lastQuestionIndex)
        updatedQuestion?.answers?.let {
            for(i in 0 until it.count()) {
                it[i].selected = atPosition == i
            }

            // Update RecyclerView
            recyclerViewAdapter?.items = it
            recyclerViewAdapter?.notifyDataSetChanged()

            if (buttonNext != null) {
                buttonNext?.setEnabled(true)
            }
        }
    }

    fun showNextQuestion() {
        if (buttonNext != null) {
            // The button stays disabled until an answer is tapped, because the selection callback
            // is what enables it again.
            buttonNext?.setEnabled(false)
        }

        lastQuestionIndex = lastQuestionIndex + 1
        var questions: ArrayList<SurveyQuestionModel> = survey?.questions ?: ArrayList()

        // With 3 questions, index 3 exceeds 2 and the survey is finished. A null survey or an
        // empty question list gives -1 < 0, so finishSurvey runs on the first call.
        if (questions.size - 1 < lastQuestionIndex) {
            finishSurvey()
            return
        }

        val question = questions[lastQuestionIndex]

        val answers = question.answers
        recyclerViewAdapter?.items = answers
        recyclerViewAdapter?.notifyDataSetChanged()
        textViewQuestion?.setText(question.title)
        // The step indicator moves to the same index with animation.
        stepsView?.go(lastQuestionIndex, true)

        // The last question gets one label and every earlier question gets the other. With 3
        // questions, index 2 is the last.
        if (questions.size - 1 == lastQuestionIndex) {
            buttonNext?.setText("BİTİR")
        } else {
            buttonNext?.setText("SONRAKİ")
        }
    }

    /**
     * Returns without doing anything when no survey is set. Otherwise it blocks interaction and
     * shows progress until the manager's callback arrives. On success it pops this fragment and
     * pushes the result screen, so going back does not land on the questions.
     */
    fun finishSurvey() {
        val survey = this.survey ?: return
        setUserInteraction(false)
        showProgressBar()
        manager.finishSurvey(survey, fun(success: Boolean) {
            hideProgressBar()
            setUserInteraction(true)
            // On failure the user stays on the current screen with interaction restored, and the
            // index steps back to the last question, so its answers can be tapped and sent again.
            if (success) {
                val resultFragment = SurveyResultFragment()
                resultFragment.setSurvey(survey)
                navigationActivity?.pop()
                navigationActivity?.push(resultFragment, false)
            } else {
                lastQuestionIndex = lastQuestionIndex - 1
            }
        });
    }

    private fun initStepsView() {
        var stepCount: Int = 0

        // Both a null survey and null questions leave the step count at 0.
        if (survey?.questions != null) {
            stepCount = survey?.questions?.count()!!
        }
        stepsView?.setStepsNumber(stepCount)
    }
}
