/*
 * One survey question with an order value and the answers it offers.
 */
package tr.syvevex.edirne.edirnebelediyesi.surveys.models

class SurveyQuestionModel {
    var id: Int? = null
    var title: String? = null
    var order: Int? = null

    var answers: ArrayList<SurveyAnswerModel> = arrayListOf()

}
