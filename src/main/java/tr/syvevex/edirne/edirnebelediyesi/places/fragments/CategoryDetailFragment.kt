/*
 * Shows the places of one category or one place group in a three-column grid and opens the detail
 * screen for a tapped cell. The initial list comes from the category or group already held in
 * memory. When a place group is set, loadData then asks PlaceManager for guide info and swaps in
 * the places of its first item. The search icon in the navigation bar opens SearchFragment, which
 * is given the current category.
 */
package tr.syvevex.edirne.edirnebelediyesi.places.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.base.BaseFragment
import tr.syvevex.edirne.edirnebelediyesi.navigation.NavigationBar
import tr.syvevex.edirne.edirnebelediyesi.navigation.SearchableChildNavigationBar
import tr.syvevex.edirne.edirnebelediyesi.places.adapters.PlacesGridRecyclerViewAdapter
import tr.syvevex.edirne.edirnebelediyesi.places.managers.PlaceManager
import tr.syvevex.edirne.edirnebelediyesi.places.models.PlaceCategory
import tr.syvevex.edirne.edirnebelediyesi.places.models.PlaceGroupModel
import tr.syvevex.edirne.edirnebelediyesi.places.models.PlaceModel

class CategoryDetailFragment : BaseFragment(), PlacesGridRecyclerViewAdapter.OnItemSelectListener {
    /**
     * Caller sets category or placeGroup before the view is created. When both are set, category
     * wins for the title and the initial list, but a non-null placeGroup still triggers the remote
     * load.
     */
    var category: PlaceCategory? = null
    var placeGroup: PlaceGroupModel? = null
    private var recyclerView: RecyclerView? = null
    private var recyclerViewAdapter: PlacesGridRecyclerViewAdapter? = null
    private val manager = PlaceManager()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_category_detail, container, false)
        this.initializeViews(view)
        // The adapter must exist before loadData runs, because its callback writes into it through
        // a safe call; without an adapter, the loaded places would be dropped silently.
        this.initRecyclerView()
        this.loadData()
        return view
    }

    override fun getCustomNavigationBar(context: Context): NavigationBar {
        val navigationBar = SearchableChildNavigationBar(context)
        val imageViewSearch = navigationBar.imageViewSearch
        imageViewSearch.setOnClickListener {
            val fragment = SearchFragment()
            fragment.placeCategory = this.category
            this.navigationActivity?.push(fragment, false)
        }
        return navigationBar
    }

    override fun getNavigationTitle(): String? {
        return this.category?.title ?: this.placeGroup?.firstItemTitle
    }

    fun initializeViews(view: View) {
        this.recyclerView = view.findViewById(R.id.category_detail_recycler_view)
    }

    private fun initRecyclerView() {
        // Falls back from category places to the group's flattened places to an empty list, so the
        // adapter is never built on null.
        val places = this.category?.places ?: this.placeGroup?.flatPlaces ?: ArrayList<PlaceModel>()

        // Integer division drops the remainder; a 1080 px wide screen gives 360 px cells, and 1081
        // px also gives 360.
        val cellSize = this.getScreenWidth() / 3
        val layoutManager = GridLayoutManager(this.activity, 3)
        this.recyclerView?.layoutManager = layoutManager

        this.recyclerViewAdapter = PlacesGridRecyclerViewAdapter(places)
        this.recyclerViewAdapter?.itemWidth = cellSize
        this.recyclerView?.adapter = this.recyclerViewAdapter

        this.recyclerViewAdapter?.itemSelectListener = this
    }

    override fun selectedItem(atPosition: Int) {
        val fragment = PlaceFragment()
        // Reads from the adapter's current list, which may already have been replaced by loadData,
        // so positions match what is on screen.
        val model = this.recyclerViewAdapter?.places?.get(atPosition)
        fragment.place = model
        this.navigationActivity?.push(fragment, true)
    }

    private fun loadData() {
        // Only a place group is refreshed from the manager; a category-only screen keeps its
        // static list.
        val placeGroup = this.placeGroup ?: return
        this.showProgressBar()
        this.manager.getGuideInfo(placeGroup.id) { response ->
            this.hideProgressBar()
            // A null response or an empty item list leaves the initial flattened places in place;
            // only the first item's places are ever shown.
            val items = response?.items ?: return@getGuideInfo
            if (items.size == 0) return@getGuideInfo
            this.recyclerViewAdapter?.places = items.first().places
            this.recyclerViewAdapter?.notifyDataSetChanged()
        }
    }
}
