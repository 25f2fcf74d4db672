/*
 * Holds a survey, its questions and its texts, and turns the start date string into a display date
 * in the current app language.
 */
package tr.syvevex.edirne.edirnebelediyesi.surveys.models

import java.text.SimpleDateFormat

import tr.syvevex.edirne.edirnebelediyesi.language.managers.LanguageManager

class SurveyModel {
    var id: Int? = null
    var title: String? = null
    var summary: String? = null
    var fromDate: String? = null
    var toDate: String? = null
    var startText: String? = null
    var endText: String? = null
    var questions: ArrayList<SurveyQuestionModel> = arrayListOf()

    val localizedDate: String
        get() {
            // This copies the mutable property to a local so that the null check smart-casts it.
            val fromDate = fromDate

            return if (fromDate != null) {
                // The string is parsed with the default locale, and a string not matching this
                // pattern throws ParseException.
                val date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(fromDate)
                SimpleDateFormat("dd MMMM yyyy", LanguageManager.shared.locale).format(date)
            } else {

                ""
            }
        }

}
