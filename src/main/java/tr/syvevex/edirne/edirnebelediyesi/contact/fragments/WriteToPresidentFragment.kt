/*
 * Collects a message to the president: a subject picked from a spinner, the full name, an ID
 * number, a phone number and the message text. The ID number is shown and checked only when
 * Turkish was the selected language at construction. onCreateView binds the views and then fills
 * the spinner. On send, the fields are checked through ContactUsManager in a fixed order and only
 * the first failure is shown. If every check passes, a ContactUsRequestModel is sent; the reply
 * either swaps this screen for SuccessFragment or shows an alert. Focusing a field clears that
 * field's error marking.
 */
package tr.syvevex.edirne.edirnebelediyesi.contact.fragments

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import butterknife.OnClick

import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.activities.MainActivity
import tr.syvevex.edirne.edirnebelediyesi.base.BaseFragment
import tr.syvevex.edirne.edirnebelediyesi.contact.managers.ContactUsManager
import tr.syvevex.edirne.edirnebelediyesi.contact.models.ContactUsRequestModel
import tr.syvevex.edirne.edirnebelediyesi.language.managers.LanguageManager
import tr.syvevex.edirne.edirnebelediyesi.language.models.Language
import tr.syvevex.edirne.edirnebelediyesi.language.models.UITextKey
import tr.syvevex.edirne.edirnebelediyesi.navigation.NavigationBar
import tr.syvevex.edirne.edirnebelediyesi.navigation.RootNavigationBar

class WriteToPresidentFragment : BaseFragment(), View.OnFocusChangeListener {

    /**
     * Shared by the four validate calls and by sendFeedback in buttonSendClicked.
     */
    private var manager: ContactUsManager = ContactUsManager()

    /**
     * Read only once, in init, so a language change after construction leaves the ID field's
     * visibility and validation as they were.
     */
    private var isIdNumberNeeded: Boolean = false

    /**
     * Every view reference stays null until initializeViews runs, and each use goes through ?., so
     * a call made before binding does nothing.
     */
    private var textViewSubject: TextView? = null
    private var textViewFullname: TextView? = null
    private var textViewIdNumber: TextView? = null
    private var textViewPhoneNumber: TextView? = null
    private var textViewYourMessage: TextView? = null
    private var buttonSend: TextView? = null
    private var textViewFieldsAreRequired: TextView? = null
    private var spinnerSubject: Spinner? = null
    private var editTextFullname: EditText? = null
    private var editTextIdNumber: EditText? = null
    private var editTextPhoneNumber: EditText? = null
    private var editTextMessage: EditText? = null
    private var textViewIdNumberError: TextView? = null
    private var textViewNameError: TextView? = null
    private var textViewPhoneError: TextView? = null
    private var textViewMessageError: TextView? = null

    init {
        // To show ID number for Turkish.
        // Not showing for other languages.
        isIdNumberNeeded = when (LanguageManager.shared.selectedLanguage) {
            // Any other language leaves the flag false, which hides the ID field and skips its
            // check.
            Language.Turkish -> true
            else -> false
        }
    }

    /*** LIFE CYCLE ***/

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_write_to_president, container, false)
        // initializeViews has to run first, because initializeSpinner attaches its adapter to
        // spinnerSubject, which is assigned here.
        initializeViews(view)
        initializeSpinner()
        return view
    }

    /*** OVERRIDE METHODS ***/

    override fun updateLanguageTexts() {
        super.updateLanguageTexts()

        // The trailing " *" marks each label as required and matches the legend below, which
        // starts with "*".
        textViewSubject?.text = "${UITextKey.MessageSubject.localized} *"
        textViewFullname?.text = "${UITextKey.FullName.localized} *"
        textViewIdNumber?.text = "${UITextKey.YourIdNumber.localized} *"
        textViewPhoneNumber?.text = "${UITextKey.PhoneNumber.localized} *"
        textViewYourMessage?.text = "${UITextKey.YourMessage.localized} *"
        textViewFieldsAreRequired?.text = "* ${UITextKey.FieldsAreRequired.localized}"
        buttonSend?.text = UITextKey.Send.localized
    }

    override fun getNavigationTitle(): String? {
        return UITextKey.WriteToPresident.localized
    }

    override fun getCustomNavigationBar(context: Context): NavigationBar {
        // The framework asks for this custom bar through BaseFragment; this screen uses the root
        // variant.
        return RootNavigationBar(context)
    }

    /*** CUSTOM METHODS ***/

    fun initializeViews(view: View) {
        textViewSubject = view.findViewById(R.id.contact_president_text_view_subject)
        textViewFullname = view.findViewById(R.id.contact_president_text_view_full_name)
        textViewIdNumber = view.findViewById(R.id.contact_president_text_view_id_number)
        textViewPhoneNumber = view.findViewById(R.id.contact_president_text_view_phone_number)
        textViewYourMessage = view.findViewById(R.id.contact_president_text_view_message)
        buttonSend = view.findViewById(R.id.contact_president_text_view_send)
        textViewFieldsAreRequired = view.findViewById(R.id.contact_president_text_view_fields_are_mandatory)
        spinnerSubject = view.findViewById(R.id.contact_president_spinner_subject)
        editTextFullname = view.findViewById(R.id.contact_president_edit_text_full_name)
        editTextIdNumber = view.findViewById(R.id.contact_president_edit_text_id_number)
        editTextPhoneNumber = view.findViewById(R.id.contact_president_edit_text_phone_number)
        editTextMessage = view.findViewById(R.id.contact_president_edit_text_message)
        textViewIdNumberError = view.findViewById(R.id.contact_tv_error_id_number)
        textViewNameError = view.findViewById(R.id.contact_tv_error_full_name)
        textViewPhoneError = view.findViewById(R.id.contact_tv_error_phone)
        textViewMessageError = view.findViewById(R.id.contact_tv_error_message)

        // The ID field is only hidden, not removed, so buttonSendClicked still reads its text
        // (empty if never typed in) and sends it, but validates it only when it is shown.
        if (!isIdNumberNeeded) {
            textViewIdNumber?.visibility = View.GONE
            editTextIdNumber?.visibility = View.GONE
        }
        // All four fields share this fragment as their one focus listener, and onFocusChange tells
        // them apart by view id.
        editTextFullname?.onFocusChangeListener = this
        editTextIdNumber?.onFocusChangeListener = this
        editTextPhoneNumber?.onFocusChangeListener = this
        editTextMessage?.onFocusChangeListener = this
    }

    fun initializeSpinner() {
        // Data
        val dataSource = arrayListOf<String>()
        // The list order fixes the numbers sent as the request type: Demand is position 0,
        // Suggestion is 1 and Complaint is 2.
        dataSource.add(UITextKey.Demand.localized)
        dataSource.add(UITextKey.Suggestion.localized)
        dataSource.add(UITextKey.Complaint.localized)

        // Adapter
        val adapter = ArrayAdapter(activity!!, R.layout.support_simple_spinner_dropdown_item, dataSource)
        spinnerSubject?.adapter = adapter
    }

    /*** TAP EVENTS ***/

    @OnClick(R.id.contact_president_text_view_send)
    fun buttonSendClicked(view: View) {
        // If any view is still unbound, the early returns below leave the tap doing nothing apart
        // from hiding the keyboard.
        hideKeyboard()
        // Get Values
        val subject = spinnerSubject?.selectedItemPosition ?: return
        val fullName = editTextFullname?.text?.toString() ?: return
        val idNumber = editTextIdNumber?.text?.toString() ?: return
        val phoneNumber = editTextPhoneNumber?.text?.toString() ?: return
        val message = editTextMessage?.text?.toString() ?: return

        // Validate Name
        val nameError = manager.validateName(fullName)
        // The checks run in the order name, ID, phone, message. Each failure returns at once, so
        // with a bad name and a bad phone only the name error appears until the name passes.
        if (nameError != null) {
            textViewNameError?.text = nameError
            textViewNameError?.visibility = View.VISIBLE
            // This red required background stays until the field next gains or loses focus, when
            // onFocusChange resets it to white.
            editTextFullname?.setBackgroundResource(R.drawable.shape_edit_text_required_background)
            return
        }

        // Validate Id Number
        val idNumberError = if (isIdNumberNeeded) manager.validateIdNumber(idNumber) else null
        // When the ID field is hidden the error is forced to null, so whatever the field holds is
        // sent without being checked.
        if (idNumberError != null) {
            textViewIdNumberError?.text = idNumberError
            textViewIdNumberError?.visibility = View.VISIBLE
            editTextIdNumber?.setBackgroundResource(R.drawable.shape_edit_text_required_background)
            return
        }

        // Validate Phone Number
        val phoneNumberError = manager.validatePhone(phoneNumber)
        if (phoneNumberError != null) {
            textViewPhoneError?.text = phoneNumberError
            textViewPhoneError?.visibility = View.VISIBLE
            editTextPhoneNumber?.setBackgroundResource(R.drawable.shape_edit_text_required_background)
            return
        }

        // Validate Message
        val messageError = manager.validateMessage(message)
        if (messageError != null) {
            textViewMessageError?.text = messageError
            textViewMessageError?.visibility = View.VISIBLE
            editTextMessage?.setBackgroundResource(R.drawable.shape_edit_text_required_background)
            return
        }

        // Send On Success
        showProgressBar()
        // Input stays blocked and the progress bar stays visible until the sendFeedback callback
        // turns them back.
        setUserInteraction(false)
        // Create the request model
        val requestModel = ContactUsRequestModel().also {
            it.fullName = fullName
            // The type is the spinner index taken above.
            it.type = subject
            it.tckn = idNumber
            it.phoneNumber = phoneNumber
            it.message = message
        }
        // send the message
        manager.sendFeedback(requestModel) {
            // Both steps run before the branch, so the screen is unblocked on success and on
            // failure alike.
            hideProgressBar()
            setUserInteraction(true)
            // A null argument means success. Any other value is the error text, shown in the alert
            // with an Ok button that does nothing further.
            if (it == null) {
                val fragment = SuccessFragment()
                // This screen is popped first, so SuccessFragment takes its place rather than
                // being stacked above the form.
                navigationActivity?.pop()
                navigationActivity?.set(fragment, false)
            } else {
                (activity as? MainActivity)?.showAlert(UITextKey.Error.localized, it, UITextKey.Ok.localized) {}
            }
        }
    }

    /**
     * Runs on both gaining and losing focus, so the error marking is cleared as soon as the user
     * returns to a field.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (v != null) {
            val viewId = v.id
            // A resource of 0 drops the required-background drawable before the plain white color
            // is applied.
            v.setBackgroundResource(0)
            v.setBackgroundColor(Color.WHITE)
            // The ids match the four fields given this listener in initializeViews; for any other
            // id only the background is reset.
            when (viewId) {
                R.id.contact_president_edit_text_full_name -> {
                    textViewNameError?.visibility = View.GONE
                }
                R.id.contact_president_edit_text_id_number -> {
                    textViewIdNumberError?.visibility = View.GONE
                }
                R.id.contact_president_edit_text_message -> {
                    textViewMessageError?.visibility = View.GONE
                }
                R.id.contact_president_edit_text_phone_number -> {
                    textViewPhoneError?.visibility = View.GONE
                }
            }
        }
    }
}
