/*
 * Lets the user search places by title and shows the matches in a three-column grid. The place
 * list comes from a preset category, or else a group's categories merged together, or else a full
 * list fetched through `PlaceManager`. The search field and the close button belong to the
 * navigation bar, so they exist only after `getCustomNavigationBar` runs and wires up the text,
 * focus and click listeners. Every change to the text re-filters `places` into `filtered` and
 * refreshes the adapter. Tapping a cell pushes a `PlaceFragment` for the chosen match.
 */
package tr.syvevex.edirne.edirnebelediyesi.places.fragments

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.base.BaseFragment
import tr.syvevex.edirne.edirnebelediyesi.navigation.NavigationBar
import tr.syvevex.edirne.edirnebelediyesi.navigation.SearchNavigationBar
import tr.syvevex.edirne.edirnebelediyesi.places.adapters.PlacesGridRecyclerViewAdapter
import tr.syvevex.edirne.edirnebelediyesi.places.managers.PlaceManager
import tr.syvevex.edirne.edirnebelediyesi.places.models.PlaceCategory
import tr.syvevex.edirne.edirnebelediyesi.places.models.PlaceGroupModel
import tr.syvevex.edirne.edirnebelediyesi.places.models.PlaceModel

class SearchFragment : BaseFragment(), TextWatcher,
PlacesGridRecyclerViewAdapter.OnItemSelectListener, View.OnFocusChangeListener {
    private var editTextSearch: EditText? = null
    private var imageViewClose: ImageView? = null
    private var recyclerView: RecyclerView? = null
    private var recyclerViewAdapter: PlacesGridRecyclerViewAdapter?  = null

    private var manager: PlaceManager = PlaceManager()

    /**
     * `places` holds the full source list. `filtered` is the list the adapter shows, and the
     * positions passed to `selectedItem` index into `filtered`.
     */
    private var places: ArrayList<PlaceModel> = ArrayList()
    private var filtered: ArrayList<PlaceModel> = ArrayList()

    private var searchedText = ""

    /**
     * Precedence in `loadData`: a category wins over a group, and a group wins over the network
     * fetch.
     */
    var placeCategory: PlaceCategory? = null
    var placeGroup: PlaceGroupModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
       return inflater.inflate(R.layout.fragment_search, container, false).also { view ->
            initializeView(view)
           loadData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Does nothing while `editTextSearch` is still null, that is, before the navigation bar
        // has been built.
        editTextSearch?.let { editText ->
            if (editText.requestFocus()) {
                activity?.let {
                    val inputMethodmanager = it.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    inputMethodmanager?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
                }
            }
        }
    }

    override fun getCustomNavigationBar(context: Context): NavigationBar {
        val bar = SearchNavigationBar(context)
        editTextSearch = bar.editTextSearch
        imageViewClose = bar.imageViewClose
        initializeNavigationBarItems()
        return bar
    }

    override fun willDisappear() {
        super.willDisappear()
        hideKeyboard()
    }

    private fun initializeView(view: View) {
        recyclerView = view.findViewById(R.id.recycler_view)
        // Three columns, matching the item width set in `reloadRecyclerView` to a third of the
        // screen width (a 1080 px wide screen gives 360 px cells).
        val gridLayoutManager = GridLayoutManager(activity, 3)
        recyclerView?.layoutManager = gridLayoutManager
    }

    private fun initializeNavigationBarItems() {
        editTextSearch?.onFocusChangeListener = this
        editTextSearch?.addTextChangedListener(this)

        // Because the text watcher is attached, `setText` also fires `afterTextChanged`. The query
        // ends up empty either way.
        imageViewClose?.setOnClickListener {
            editTextSearch?.setText("")
            searchedText = ""
            reloadRecyclerView()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // Reads the field itself rather than the `s` argument. A null text is treated as an empty
        // query.
        searchedText = editTextSearch?.text?.toString() ?: ""
        reloadRecyclerView()
    }

    fun loadData() {
        placeCategory?.let {
            places = it.places
            reloadRecyclerView()
            // A preset category needs no fetch, so the method stops here.
            return
        }
        placeGroup?.let {
            it.items.let { categories ->
                val arrayList = ArrayList<PlaceModel>()
                // Places are concatenated in category order: categories with 2 and 3 places give 5
                // entries, with the first category's places first.
                categories.forEach { category ->
                    arrayList.addAll(category.places)
                }
                places = arrayList
                reloadRecyclerView()
                return
            }
        }
        showProgressBar()
        // The fetched list replaces `places`, and the current query is applied to it straight
        // away.
        manager.getAllPlacesForSearch {
            hideProgressBar()
            this.places = it
            reloadRecyclerView()
        }
    }

    private fun reloadRecyclerView() {
        filtered = getFilteredPlaces()
        // The first call creates the adapter and fixes the cell width. Later calls only swap in
        // the new filtered list and redraw.
        if (recyclerViewAdapter == null) {
            recyclerViewAdapter = PlacesGridRecyclerViewAdapter(filtered).also {
                it.itemWidth = getScreenWidth()/3
                recyclerView?.adapter = it
                it.itemSelectListener = this
            }
        } else {
            recyclerViewAdapter?.let {
                it.places = filtered
                it.notifyDataSetChanged()
            }
        }
    }

    private fun getFilteredPlaces(): ArrayList<PlaceModel> {
        // Matching is a case-insensitive substring test, so "cami" matches "Selimiye Camii".
        // Places with a null title never match.
        return places.filter { place ->
            place.title?.contains(searchedText, true) ?: false
        } as ArrayList<PlaceModel>
    }

    override fun selectedItem(atPosition: Int) {
        PlaceFragment().apply {
            // The model comes from `filtered` at the same position the adapter shows. The pushed
            // `PlaceFragment` then fetches the full details itself using this model's id.
            place = filtered[atPosition]
        }.also {
            navigationActivity?.push(it, true)
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // The keyboard is hidden here when the field loses focus, and also in `willDisappear` when
        // the screen goes away.
        if (!hasFocus) {
            hideKeyboard()
        }
    }
}
