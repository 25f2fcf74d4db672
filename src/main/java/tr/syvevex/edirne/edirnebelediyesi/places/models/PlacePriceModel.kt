/*
 * Holds a place's entry prices as optional strings and turns the non-null ones into one localized
 * text, with an optional ticket link at the end.
 */
package tr.syvevex.edirne.edirnebelediyesi.places.models

import tr.syvevex.edirne.edirnebelediyesi.language.models.UITextKey

class PlacePriceModel {
    var price: String? = null
    var adult: String? = null
    var child: String? = null
    var student: String? = null
    var family: String? = null
    var needTicket: Boolean? = null
    var ticketUrl: String? = null

    /**
     * Returns an empty string when every field is null; otherwise it writes one "label: value"
     * line for each non-null price, in the order price, child, adult, student, family, and each
     * line ends in a newline.
     */
    fun getText() : String {
        var text = ""

        if (this.price != null)
            text = "${UITextKey.Price.getLocalized()}: ${this.price}\n"

        if (this.child != null)
            text += "${UITextKey.Child.getLocalized()}: ${this.child}\n"

        if (this.adult != null)
            text += "${UITextKey.Adult.getLocalized()}: ${this.adult}\n"

        if (this.student != null)
            text += "${UITextKey.Student.getLocalized()}: ${this.student}\n"

        if (this.family != null)
            text += "${UITextKey.Family.getLocalized()}: ${this.family}\n"

        // The ticket part comes after a blank line and is the localized link text with each
        // "#link" replaced by the URL; for example, only child = "5" plus a URL gives the child
        // line, an empty line, then the link text.
        ticketUrl?.let {
            val ticketLinkText = UITextKey.TicketLinkText.getLocalized()
            text += "\n${
                ticketLinkText.replace(
                    "#link",
                    ticketUrl!!
                )
            }"
        }

        return text
    }
}
