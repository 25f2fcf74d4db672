/*
 * Tests the survey feature through its screens, through SurveyManager directly, and through the
 * localized date of a survey model. The screen tests find views in the top fragment with
 * TestApp.top and force RecyclerView layout themselves, so that answer rows exist without waiting
 * for a frame. Submitted answers are checked against the JSON the local API server recorded, which
 * is read with server.surveyAnswers().last(). A hand-built survey pushed straight onto
 * MainActivity covers the path where sending fails.
 */
package tr.syvevex.edirne.edirnebelediyesi

import android.graphics.PixelFormat
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import tr.syvevex.edirne.edirnebelediyesi.activities.MainActivity
import tr.syvevex.edirne.edirnebelediyesi.language.managers.LanguageManager
import tr.syvevex.edirne.edirnebelediyesi.language.models.Language
import tr.syvevex.edirne.edirnebelediyesi.places.fragments.HomeFragment
import tr.syvevex.edirne.edirnebelediyesi.surveys.fragments.SurveyQuestionFragment
import tr.syvevex.edirne.edirnebelediyesi.surveys.fragments.SurveyResultFragment
import tr.syvevex.edirne.edirnebelediyesi.surveys.managers.SurveyManager
import tr.syvevex.edirne.edirnebelediyesi.surveys.models.SurveyAnswerModel
import tr.syvevex.edirne.edirnebelediyesi.surveys.models.SurveyModel
import tr.syvevex.edirne.edirnebelediyesi.surveys.models.SurveyQuestionModel
import tr.syvevex.edirne.edirnebelediyesi.TestApp.top

@RunWith(RobolectricTestRunner::class)
class SurveysTest {

    /**
     * Lays the list out at exactly 1080×1800 px so it binds its holders at once. A row that does
     * not fit in that height has no holder, and the `!!` then throws.
     */
    private fun row(main: MainActivity, list: Int, position: Int): View = top<RecyclerView>(main, list).let {
        it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY))
        it.layout(0, 0, 1080, 1800)
        it.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun surveyIsAnsweredAndSent() {
        val main = TestApp.launchMain()
        // Selects English so that the English texts asserted below match whatever language was
        // selected before.
        LanguageManager.shared.changeSelected(Language.English)
        // Menu entry 7 opens the survey list, which holds two surveys.
        main.leftMenuFragment!!.openMenuItemAt(7)
        TestApp.waitUntil { top<RecyclerView>(main, R.id.surveys_recycler_view).adapter!!.itemCount == 2 }
        row(main, R.id.surveys_recycler_view, 0).findViewById<View>(R.id.survey_list_item_text_view_join_survey).performClick()
        TestApp.waitUntil { top<View>(main, R.id.survey_welcome_start).visibility == View.VISIBLE }
        assertEquals("Answering three short questions takes a minute.", top<TextView>(main, R.id.survey_welcome_explanation).text)
        assertEquals(PixelFormat.OPAQUE, main.fragments.last().requireView().background.opacity)
        top<View>(main, R.id.survey_welcome_start).performClick()
        // Gives the question screen 100 ms of looper time to be pushed and bound before its views
        // are read.
        TestApp.settle(100)

        val questions = listOf("How many times have you visited Edirne?", "How do you rate the city's cleanliness?", "Would you recommend Edirne to friends?")
        // Each question shows its step as "i+1/3", for example "2/3" when i is 1.
        for ((i, question) in questions.withIndex()) {
            assertEquals(question, top<TextView>(main, R.id.survey_question_text_view_question).text)
            assertEquals("${i + 1}/3", top<TextView>(main, R.id.step_view).text)
            val next = top<View>(main, R.id.survey_question_text_view_next)
            // Next stays disabled until an answer is chosen.
            assertFalse(next.isEnabled)
            row(main, R.id.survey_question_recycler_view, 0).performClick()
            // Choosing row 1 after row 0 moves the choice, so only one answer remains checked, as
            // the next assertion shows.
            row(main, R.id.survey_question_recycler_view, 1).performClick()
            assertTrue(next.isEnabled)
            assertEquals(listOf(View.GONE, View.VISIBLE), (0..1).map { row(main, R.id.survey_question_recycler_view, it).findViewById<View>(R.id.survey_answer_image_view_checked).visibility })
            next.performClick()
            TestApp.settle(100)
        }
        TestApp.waitUntil { main.fragments.last() is SurveyResultFragment }
        assertEquals("Thank you for taking part.", top<TextView>(main, R.id.success_message).text)
        // The recorded body holds survey 1 and, for questions 11 to 13, the second answer of each:
        // 112, 122 and 132.
        assertEquals("{\"QuizId\":1,\"Answers\":[{\"QuestionId\":11,\"AnswerId\":112},{\"QuestionId\":12,\"AnswerId\":122},{\"QuestionId\":13,\"AnswerId\":132}]}",
            TestApp.server.surveyAnswers().last().toString())
        top<View>(main, R.id.success_home).performClick()
        TestApp.settle(100)
        // The home button on the result screen returns to HomeFragment.
        assertTrue(main.fragments.last() is HomeFragment)
    }

    @Test
    fun surveyManagerSendsTheSelectedAnswersThatTheServerChecks() {
        // Launches the app only to point ApiManager at the local server.
        TestApp.launchMain()
        val manager = SurveyManager()
        var survey: SurveyModel? = null
        manager.getSurvey(1) { survey = it }
        TestApp.waitUntil { survey != null }
        val sent = ArrayList<Boolean>()
        val questions = survey!!.questions
        questions[0].answers[0].selected = true
        questions[1].answers[2].selected = true
        // With question 13 left unanswered, the send reports false.
        manager.finishSurvey(survey!!) { sent.add(it) }
        TestApp.waitUntil { sent == listOf(false) }
        questions[2].answers[1].selected = true
        manager.finishSurvey(survey!!) { sent.add(it) }
        // After question 13 is answered, the send reports true. The recorded answers are 111
        // (first), 123 (third) and 132 (second).
        TestApp.waitUntil { sent == listOf(false, true) }
        assertEquals("[{\"QuestionId\":11,\"AnswerId\":111},{\"QuestionId\":12,\"AnswerId\":123},{\"QuestionId\":13,\"AnswerId\":132}]",
            TestApp.server.surveyAnswers().last().get("Answers").toString())
        // A survey id the server does not serve makes the send report false and getSurvey return
        // null.
        survey!!.id = 99
        manager.finishSurvey(survey!!) { sent.add(it) }
        TestApp.waitUntil { sent.size == 3 }
        assertFalse(sent[2])
        manager.getSurvey(99) { sent.add(it != null) }
        TestApp.waitUntil { sent.size == 4 }
        assertFalse(sent[3])
    }

    @Test
    fun lastQuestionFinishesAndAFailedSendStays() {
        val main = TestApp.launchMain()
        val survey = SurveyModel().apply {
            id = 99
            questions = arrayListOf(SurveyQuestionModel().apply { id = 21; answers = arrayListOf(SurveyAnswerModel().apply { id = 211 }) })
        }
        // A survey with one question is pushed directly, and its id 99 makes sending fail.
        main.push(SurveyQuestionFragment().apply { setSurvey(survey) }, false)
        TestApp.settle(100)
        // The only question is also the last one, and its button shows this label.
        assertEquals("BİTİR", top<TextView>(main, R.id.survey_question_text_view_next).text)
        row(main, R.id.survey_question_recycler_view, 0).performClick()
        top<View>(main, R.id.survey_question_text_view_next).performClick()
        // The failed send shows a dialog, and the question screen stays on top.
        TestApp.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(main.fragments.last() is SurveyQuestionFragment)
        row(main, R.id.survey_question_recycler_view, 0).performClick()
        // Choosing the answer again keeps Next enabled, so the send can be retried.
        assertTrue(top<View>(main, R.id.survey_question_text_view_next).isEnabled)
    }

    @Test
    fun surveyDateText() {
        val survey = SurveyModel()
        // Without fromDate the localized date is empty.
        assertEquals("", survey.localizedDate)
        survey.fromDate = "2026-11-01T00:00:00"
        // Setting selectedLanguage directly is enough: the day, month name and year are formatted
        // with the selected language's month names, and no activity is needed.
        LanguageManager.shared.selectedLanguage = Language.Turkish
        assertEquals("01 Kasım 2026", survey.localizedDate)
        LanguageManager.shared.selectedLanguage = Language.Bulgarian
        assertEquals("01 ноември 2026", survey.localizedDate)
    }
}
