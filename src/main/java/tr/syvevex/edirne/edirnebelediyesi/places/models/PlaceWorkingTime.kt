/*
 * Holds a place's opening times, either as one hours string or as separate weekday and weekend
 * strings.
 */
package tr.syvevex.edirne.edirnebelediyesi.places.models

import tr.syvevex.edirne.edirnebelediyesi.language.models.UITextKey

class PlaceWorkingTime {
    var hours: String? = null
    var weekdays: String? = null
    var weekend: String? = null

    /**
     * A non-null weekdays selects two labelled lines, weekdays then weekend; otherwise hours is
     * returned.
     */
    fun getWorkingHoursString() : String {
        return if (weekdays != null) {
            // This local weekdays shadows the property, so the template below reads the value
            // through this.weekdays.
            val weekdays = UITextKey.Weekdays.getLocalized()
            val weekends = UITextKey.Weekends.getLocalized()
            "$weekdays: ${this.weekdays}\n$weekends: $weekend"
        } else
            hours.toString()
    }
}
