/*
 * Wraps the survey endpoints of ApiManager.api in callback-style methods. Each method enqueues an
 * asynchronous request and turns both success and failure into a single onCompletion call. Null
 * results and errors are mapped to fallback values: an empty list, null or false. Callers
 * therefore always get a value, but they cannot tell a failure apart from an empty or negative
 * answer.
 */
package tr.syvevex.edirne.edirnebelediyesi.surveys.managers

import tr.syvevex.edirne.edirnebelediyesi.connection.ApiCallback
import tr.syvevex.edirne.edirnebelediyesi.connection.ApiError
import tr.syvevex.edirne.edirnebelediyesi.connection.ApiManager
import tr.syvevex.edirne.edirnebelediyesi.connection.BooleanResponse
import tr.syvevex.edirne.edirnebelediyesi.surveys.models.SurveyAnswerModel
import tr.syvevex.edirne.edirnebelediyesi.surveys.models.SurveyArrayResponse
import tr.syvevex.edirne.edirnebelediyesi.surveys.models.SurveyModel
import tr.syvevex.edirne.edirnebelediyesi.surveys.models.SurveyPostRequestModel
import tr.syvevex.edirne.edirnebelediyesi.surveys.models.SurveyResponse
import tr.syvevex.edirne.edirnebelediyesi.surveys.models.SurveySelectedAnswerModel

class SurveyManager {

    fun getSurveys(onCompletion: (surveys: ArrayList<SurveyModel>) -> Unit) {

        // A null result and an error both produce an empty list, so to the caller a failed request
        // looks the same as having no surveys.
        ApiManager.api.getSurveys(2).enqueue(object : ApiCallback<SurveyArrayResponse>() {
            override fun onSuccess(response: SurveyArrayResponse) {

                val surveys = response.result ?: arrayListOf<SurveyModel>()
                onCompletion(surveys)
            }

            override fun onError(error: ApiError) {
                super.onError(error)
                onCompletion(arrayListOf<SurveyModel>())
            }
        })

    }

    fun getSurvey(forId: Int, onCompletion: (survey: SurveyModel?) -> Unit) {
        ApiManager.api.getSurvey( forId).enqueue(object : ApiCallback<SurveyResponse>() {
            override fun onSuccess(response: SurveyResponse) {
                val survey = response.result

                if (survey == null) {
                    // A null result goes through onError, so it gets the same base handling and
                    // the same null callback as a failed request.
                    onError(ApiError.resultIsNull)
                }
                else {
                    onCompletion(survey)
                }
            }

            override fun onError(error: ApiError) {
                super.onError(error)
                onCompletion(null)
            }
        })
    }

    /**
     * Collects every selected answer as an answer-question id pair and posts them with the survey
     * id; completion reports whether the server accepted them.
     */
    fun finishSurvey(model: SurveyModel, onCompletion: (isSuccess: Boolean) -> Unit) {
        // get selected answers
        val selectedAnswers = arrayListOf<SurveySelectedAnswerModel>()

        // For example, question 5 with answer 10 selected and answer 11 not selected adds the
        // single pair (AnswerId 10, QuestionId 5).
        model.questions.forEach { question ->
            val answers: List<SurveyAnswerModel> = question.answers.filter { it.selected }

            answers.forEach { answer ->
                val selectedAnswer = SurveySelectedAnswerModel()
                // The label refers to the inner forEach, so a missing answer id or question id
                // drops only that answer.
                selectedAnswer.AnswerId = answer.id ?: return@forEach
                selectedAnswer.QuestionId = question.id ?: return@forEach
                selectedAnswers.add(selectedAnswer)
            }
        }

        // If the survey has no id, QuizId is sent as -1.
        val requestModel = SurveyPostRequestModel()

        // set necessary data
        requestModel.QuizId = model.id ?: -1
        // This may be an empty list when nothing was selected; the request is sent anyway.
        requestModel.Answers = selectedAnswers

        ApiManager.api.finishSurvey(requestModel).enqueue(object : ApiCallback<BooleanResponse>() {
            override fun onSuccess(response: BooleanResponse) {
                val isSuccess = response.result

                // A null result counts as a failure and ends in onCompletion(false) through
                // onError.
                if (isSuccess == null) {
                    onError(ApiError.resultIsNull)
                } else {
                    onCompletion(isSuccess)
                }
            }

            override fun onError(error: ApiError) {
                super.onError(error)
                // Errors also give false, so the caller sees the same value whether the request
                // failed or the server returned false.
                onCompletion(false)
            }
        })
    }

}
