/*
 * Pairs a question id with the chosen answer id; both stay -1 until set.
 */
package tr.syvevex.edirne.edirnebelediyesi.surveys.models

class SurveySelectedAnswerModel {
    var QuestionId: Int = -1
    var AnswerId: Int = -1
}
