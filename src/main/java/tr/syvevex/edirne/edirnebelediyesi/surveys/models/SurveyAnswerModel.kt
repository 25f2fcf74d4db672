/*
 * One answer option of a survey question, with a selected flag.
 */
package tr.syvevex.edirne.edirnebelediyesi.surveys.models

class SurveyAnswerModel {

    var id: Int? = null
    var title: String? = null
    var order: Int? = null
    var selected: Boolean = false
}
