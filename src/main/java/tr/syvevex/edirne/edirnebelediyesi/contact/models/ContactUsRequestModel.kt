/*
 * Mutable contact form data, filled field by field and then passed to
 * ContactUsManager.sendFeedback.
 */
package tr.syvevex.edirne.edirnebelediyesi.contact.models

class ContactUsRequestModel {

    enum class Type(val raw: Int) {
        Wish(1),
        Suggestion(2),
        Complaint(3)
    }

    var fullName: String? = null
    var phoneNumber: String? = null
    var emailAddress: String? = null
    var tckn: String? = null
    /**
     * Holds a plain Int; Type.raw supplies the value for each kind, for example 3 for Complaint.
     */
    var type: Int? = null
    var message: String? = null
    var ipAddress: String? = "192.168.1.1"

}
