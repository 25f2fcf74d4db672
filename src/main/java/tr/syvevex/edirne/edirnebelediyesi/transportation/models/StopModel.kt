/*
 * Holds one stop's API fields and builds numeric coordinates and display text from its lines.
 */
package tr.syvevex.edirne.edirnebelediyesi.transportation.models

import tr.syvevex.edirne.edirnebelediyesi.language.models.UITextKey

class StopModel {
    var id: Int? = null
    var title: String? = null
    var latitude: String? = null
    var longitude: String? = null
    var pin: String? = null
    var type: Int? = null
    var typeString: String? = null
    var lines: ArrayList<LineModel>? = null

    /**
     * A null string gives null. A non-numeric string makes parseDouble throw
     * NumberFormatException.
     */
    val latitudeValue: Double?
        get() = if (latitude != null) java.lang.Double.parseDouble(latitude!!) else null
    val longitudeValue: Double?
        get() = if (longitude != null) java.lang.Double.parseDouble(longitude!!) else null

    /**
     * Joins line titles with ", " and uses an empty string for a missing title, e.g. titles "A",
     * null, "C" give "A, , C". No lines gives "".
     */
    val summary: String
        get() {
            var text = ""
            if (lines == null || lines?.size == 0) {
                return text
            }
            text = lines?.get(0)?.title ?: ""
            val lineCount = lines?.size ?: 0
            for (i in 1 until lineCount) {
                text += ", "
                text += lines?.get(i)?.title ?: ""
            }
            return text
        }

    /**
     * Starts with the localized explanation and a blank line, then gives one "code - title" row
     * per line. With no lines, even the explanation is left out.
     */
    val detailText: String
        get() {
            var text = ""
            if (lines == null || lines?.size == 0) {
                return text
            }
            val explanation = UITextKey.TransportationDetailExplanationText.localized
            text += "$explanation\n\n"
            text += "${lines?.get(0)?.code ?: ""} - ${lines?.get(0)?.title ?: ""}"
            for (i in 1 until (lines?.size ?: 0)) {
                text += "\n"
                text += "${lines?.get(i)?.code ?: ""} - ${lines?.get(i)?.title ?: ""}"
            }
            return text
        }
}
