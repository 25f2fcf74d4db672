/*
 * The body of a survey submission: the quiz id (-1 until set) and the chosen answers.
 */
package tr.syvevex.edirne.edirnebelediyesi.surveys.models

class SurveyPostRequestModel {
    var QuizId: Int = -1
    var Answers: ArrayList<SurveySelectedAnswerModel> = arrayListOf()
}
