/*
 * Lets the user pick one category within a place group and reports the choice back to a listener.
 * loadData builds one radio button per category that PlaceManager returns for the group id, and
 * stores the category in the button's tag. The checked-change listener reads that tag into
 * selectedCategory and enables Apply. Apply passes the category and group to the listener, then
 * pops this screen.
 */
package tr.syvevex.edirne.edirnebelediyesi.places.fragments

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRadioButton

import butterknife.OnClick

import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.base.BaseFragment
import tr.syvevex.edirne.edirnebelediyesi.language.models.UITextKey
import tr.syvevex.edirne.edirnebelediyesi.navigation.ChildNavigationBar
import tr.syvevex.edirne.edirnebelediyesi.navigation.NavigationBar
import tr.syvevex.edirne.edirnebelediyesi.places.managers.PlaceManager
import tr.syvevex.edirne.edirnebelediyesi.places.models.PlaceCategory
import tr.syvevex.edirne.edirnebelediyesi.places.models.PlaceGroupModel

class FilterPlaceCategoryFragment : BaseFragment() {
    /**
     * Set only by the radio group listener; stays null until a category button is checked.
     */
    private var selectedCategory: PlaceCategory? = null
    var placeGroup: PlaceGroupModel? = null
    private var buttonApply: TextView? = null
    private var radioGroup: RadioGroup? = null

    /**
     * Receives the chosen category; FilterPlaceGroupFragment sets itself here.
     */
    var listener: OnItemSelectListener? = null
    private var manager = PlaceManager()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_filter_place_category, container, false)
        initializeViews(view)
        this.loadData()
        return view
    }

    @OnClick(R.id.text_view_apply) fun buttonApplyClicked(view: View) {
        // With no selection or no group, Apply does nothing: no callback and no pop.
        val selectedCategory = this.selectedCategory ?: return
        val placeGroup = this.placeGroup ?: return
        this.listener?.selected(selectedCategory, placeGroup)
        // The pop comes after the callback. FilterPlaceGroupFragment.selected pops as well, so one
        // Apply closes both filter screens.
        this.navigationActivity?.pop()
    }

    override fun updateLanguageTexts() {
        super.updateLanguageTexts()
        this.buttonApply?.text = UITextKey.Apply.localized
    }

    override fun getNavigationTitle(): String? {
        return this.placeGroup?.title
    }

    override fun getCustomNavigationBar(context: Context): NavigationBar {
        return ChildNavigationBar(context)
    }

    private fun initializeViews(view: View) {
        this.buttonApply = view.findViewById(R.id.text_view_apply)
        this.radioGroup = view.findViewById(R.id.radio_group)

        this.radioGroup?.setOnCheckedChangeListener { group, checkedId ->
            val button = group.findViewById<View>(checkedId) as RadioButton
            // Ignores buttons that are not checked or that carry no category tag, so
            // selectedCategory only ever holds a category from loadData.
            if (!button.isChecked || button.tag !is PlaceCategory) return@setOnCheckedChangeListener
            this.selectedCategory = button.tag as PlaceCategory
            this.buttonApply?.isEnabled = true
        }
    }

    private fun loadData() {
        val placeGroup = this.placeGroup ?: return
        // A group without an id shows no buttons, and Apply can then never be enabled by this
        // code.
        val id = placeGroup.id ?: return

        // The categories are returned directly, not through a callback, so the buttons are built
        // in the same call.
        val mapCategories = this.manager.getMapCategoryFilters(id)
        // The context is checked only after the manager call, so a detached fragment still queries
        // but adds nothing.
        val context = this.context ?: return
        // Loaded once and shared by every button created in the loop below.
        val typeface = Typeface.createFromAsset(this.activity?.assets, "fonts/Roboto-Bold.ttf")
        mapCategories.forEach { category ->
            val button = AppCompatRadioButton(context)
            button.typeface = typeface
            button.textSize = 14f
            button.setTextColor(Color.BLACK)
            button.text = category.title
            // Tinting the radio circle needs API 21; older devices keep the default tint.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                button.buttonTintList = ColorStateList.valueOf(Color.parseColor("#a92805"))
            }
            // The tag is the only link between a button and its category, and the checked-change
            // listener reads it back.
            button.tag = category
            this.radioGroup?.addView(button)
        }
    }

    interface OnItemSelectListener {
        fun selected(placeCategory: PlaceCategory, placeGroup: PlaceGroupModel)
    }
}
