/*
 * Sends the contact form to the API and checks each form field before sending, returning a
 * localized error message, or null when the value passes. sendFeedback enqueues the request and
 * reports through one callback: null on success, the error's message on failure. The validators
 * share no state with each other or with sendFeedback, and each returns the message of the first
 * rule that fails.
 */
package tr.syvevex.edirne.edirnebelediyesi.contact.managers

import tr.syvevex.edirne.edirnebelediyesi.connection.ApiCallback
import tr.syvevex.edirne.edirnebelediyesi.connection.ApiError
import tr.syvevex.edirne.edirnebelediyesi.connection.ApiManager
import tr.syvevex.edirne.edirnebelediyesi.contact.models.ContactUsRequestModel
import tr.syvevex.edirne.edirnebelediyesi.contact.models.ContactUsResponse
import tr.syvevex.edirne.edirnebelediyesi.language.managers.LanguageManager
import tr.syvevex.edirne.edirnebelediyesi.language.models.Language
import tr.syvevex.edirne.edirnebelediyesi.language.models.UITextKey

class ContactUsManager {

    fun sendFeedback(model: ContactUsRequestModel, onCompletion: (errorMessage: String?) -> Unit) {
        ApiManager.getApi().contactUs(model).enqueue(object : ApiCallback<ContactUsResponse>() {
            override fun onSuccess(response: ContactUsResponse) {
                // A response without a result counts as a failure: onError gets
                // ApiError.resultIsNull, so onCompletion receives that error's message instead of
                // null.
                response.result ?: return onError(ApiError.resultIsNull)
                onCompletion(null)
            }

            override fun onError(error: ApiError) = onCompletion(error.message)
        })
    }

    fun validateName(name: String?): String? {
        val localized = UITextKey.ThisFieldIsRequired.localized
        var errorMessage: String? = null
        if (name == null || name.isEmpty()) {
            errorMessage = localized
        } else if (name.length < 5 || name.length > 50) {
            errorMessage = UITextKey.FullNameSizeErrorMessage.localized
                .replace("#min", 5.toString())
                .replace("#max", 50.toString())
        }
        return errorMessage
    }

    fun validatePhone(phone: String): String? {
        var errorMessage: String? = null
        if (phone.isEmpty()) {
            errorMessage = UITextKey.ThisFieldIsRequired.localized
        } else if (LanguageManager.shared.selectedLanguage == Language.Turkish && phone.length < 10) {
            errorMessage = UITextKey.InvalidPhoneNumber.localized
        } else if (phone.length > 19) {
            errorMessage = UITextKey.InvalidPhoneNumber.localized
        }
        return errorMessage
    }

    fun validateIdNumber(idNumber: String): String? {
        var errorMessage: String? = null
        if (idNumber.isEmpty()) {
            errorMessage = UITextKey.ThisFieldIsRequired.localized
        } else if (idNumber.length != 11) {
            // Unlike the other messages, this one is fixed text and not looked up through
            // UITextKey.
            errorMessage = "TC kimlik numarası 11 hane olmalıdır"
        }
        return errorMessage
    }

    fun validateMessage(message: String): String? {
        var errorMessage: String? = null
        if (message.isEmpty()) {
            errorMessage = UITextKey.ThisFieldIsRequired.localized
        } else if (message.length < 10 || message.length > 500) {
            errorMessage = UITextKey.MessageSizeErrorMessage.localized
                .replace("#min", 10.toString())
                .replace("#max", 500.toString())
        }
        return errorMessage
    }
}
