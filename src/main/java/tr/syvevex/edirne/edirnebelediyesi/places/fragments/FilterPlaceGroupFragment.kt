/*
 * Shows the available place-filter groups in a two-column bordered grid and chains into category
 * selection. Tapping a cell pushes FilterPlaceCategoryFragment with this fragment as its listener.
 * When a category is applied there, the result is forwarded to this fragment's own listener and
 * this screen is popped too. The grid starts empty, and getMapFilters fills it later through a
 * callback.
 */
package tr.syvevex.edirne.edirnebelediyesi.places.fragments

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.base.BaseFragment
import tr.syvevex.edirne.edirnebelediyesi.language.models.UITextKey
import tr.syvevex.edirne.edirnebelediyesi.navigation.ChildNavigationBar
import tr.syvevex.edirne.edirnebelediyesi.navigation.NavigationBar
import tr.syvevex.edirne.edirnebelediyesi.places.GridBorderDecoration
import tr.syvevex.edirne.edirnebelediyesi.transportation.adapters.TransportationFilterAdapter
import tr.syvevex.edirne.edirnebelediyesi.places.managers.PlaceManager
import tr.syvevex.edirne.edirnebelediyesi.places.models.PlaceCategory
import tr.syvevex.edirne.edirnebelediyesi.places.models.PlaceGroupModel

/**
 * Implements both listener interfaces: one for taps on grid cells and one for the category chosen
 * on the next screen.
 */
class FilterPlaceGroupFragment : BaseFragment(), TransportationFilterAdapter.OnItemSelectListener, FilterPlaceCategoryFragment.OnItemSelectListener {
    private var recyclerViewAdapter: TransportationFilterAdapter? = null
    private var recyclerView: RecyclerView? = null
    var listener: OnItemSelectListener? = null
    private val manager = PlaceManager()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_filter_place_group, container, false)
        initializeViews(view)
        initRecyclerView()
        loadData()
        return view
    }

    override fun getCustomNavigationBar(context: Context): NavigationBar {
        return ChildNavigationBar(context)
    }

    override fun getNavigationTitle(): String? {
        return UITextKey.Filters.localized
    }

    fun initializeViews(view: View) {
        this.recyclerView = view.findViewById(R.id.filter_place_group_recycler_view)
    }

    private fun initRecyclerView() {
        val screenWidth = this.getScreenWidth()
        val layoutManager = GridLayoutManager(this.activity, 2)
        this.recyclerView?.layoutManager = layoutManager
        // Borders one density-independent pixel wide, converted to pixels, drawn for two columns.
        val gridBorderDecoration = GridBorderDecoration(this.convertToDensity(1), 2)
        this.recyclerView?.addItemDecoration(gridBorderDecoration)
        this.recyclerViewAdapter = TransportationFilterAdapter(ArrayList())
        // One pixel less than half the screen width: a 1080 px screen gives 539 px cells.
        this.recyclerViewAdapter?.itemWidth = screenWidth / 2 - 1
        this.recyclerView?.adapter = this.recyclerViewAdapter
        this.recyclerViewAdapter?.itemSelectListener = this
    }

    override fun selectedItem(atPosition: Int) {
        val fragment = FilterPlaceCategoryFragment()
        // A grid item that is not a PlaceGroupModel leaves placeGroup null, so the pushed screen
        // shows no categories and Apply does nothing.
        fragment.placeGroup = this.recyclerViewAdapter?.items?.get(atPosition) as? PlaceGroupModel
        fragment.listener = this
        this.navigationActivity?.push(fragment, true)
    }

    override fun selected(placeCategory: PlaceCategory, placeGroup: PlaceGroupModel) {
        this.listener?.selected(placeCategory, placeGroup)
        // Runs after FilterPlaceCategoryFragment has called back and before it pops itself, so
        // both filter screens leave the stack.
        this.navigationActivity?.pop()
    }

    private fun loadData() {
        // The whole list is replaced, not merged, and the cast is unchecked: a list with other
        // element types fails only when an item is used as a GridFilterItem.
        @Suppress("UNCHECKED_CAST")
        this.manager.getMapFilters { this.recyclerViewAdapter?.items = it as ArrayList<TransportationFilterAdapter.GridFilterItem>; this.recyclerViewAdapter?.notifyDataSetChanged() }
    }

    fun convertToDensity(dp: Int): Int {
        // Without a context, an empty DisplayMetrics is used; its density is 0, so every result is
        // 0.
        val metrics = this.context?.resources?.displayMetrics ?: DisplayMetrics()
        val density = metrics.density
        // Truncates toward zero: 1 dp at density 2.75 gives 2 px.
        return (dp.toFloat() * density).toInt()
    }

    interface OnItemSelectListener {
        fun selected(placeCategory: PlaceCategory, placeGroup: PlaceGroupModel)
    }
}
