/*
 * Lists the transportation filter types in a two-column grid. When one is tapped, it passes the
 * type to listener and pops this screen. onCreateView works in a fixed order: it finds the
 * RecyclerView, sets up the grid, divider and adapter, then fills the adapter from the shared
 * TransportationManager. The fragment is itself the adapter's tap listener and forwards the tapped
 * item through its own OnItemSelectListener.
 */
package tr.syvevex.edirne.edirnebelediyesi.transportation.fragments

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
import tr.syvevex.edirne.edirnebelediyesi.transportation.managers.TransportationManager
import tr.syvevex.edirne.edirnebelediyesi.transportation.models.TransportationType

class TransportationFilterFragment : BaseFragment(), TransportationFilterAdapter.OnItemSelectListener {

    private var recyclerView: RecyclerView? = null
    private var recyclerViewAdapter: TransportationFilterAdapter? = null

    /**
     * Receives the chosen type. When it is null, a tap still closes the screen.
     */
    var listener: OnItemSelectListener? = null

    private val manager = TransportationManager.shared

    override fun getCustomNavigationBar(context: Context): NavigationBar {
        return ChildNavigationBar(context)
    }

    override fun getNavigationTitle(): String? {
        return UITextKey.Filters.getLocalized()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        val view = inflater.inflate(R.layout.fragment_transportation_filter, container, false)

        // Order matters: each step uses the field set by the one before, and the safe calls would
        // silently skip work if run out of order.
        initializeViews(view)
        initRecyclerView()
        loadData()

        return view
    }

    fun initializeViews(view: View) {
        recyclerView = view.findViewById(R.id.recycler_view)
    }

    private fun initRecyclerView() {
        val screenWidth = getScreenWidth()
        val layoutManager = GridLayoutManager(activity, 2)
        recyclerView?.layoutManager = layoutManager
        val decoration = GridBorderDecoration( convertToDensity(1), 2)
        recyclerView?.addItemDecoration(decoration)
        recyclerViewAdapter = TransportationFilterAdapter(arrayListOf())
        // Each cell is half the screen width minus one pixel; for example, a 1080 px screen gives
        // 539 px cells.
        recyclerViewAdapter?.itemWidth = (screenWidth / 2) - 1
        recyclerView?.adapter = recyclerViewAdapter
        recyclerViewAdapter?.itemSelectListener = this
    }

    private fun convertToDensity(dp: Int): Int {
        // Multiplies dp by the display density and truncates; for example, 1 dp at density 2.75
        // gives 2 px.
        return (dp * (context?.resources?.displayMetrics ?: DisplayMetrics()).density).toInt()
    }

    override fun selectedItem(atPosition: Int) {
        // Returns without acting if the adapter is not set up.
        val item = recyclerViewAdapter?.items?.get(atPosition) ?: return

        // This throws ClassCastException if the item is not a TransportationType.
        listener?.selected(item as TransportationType)
        navigationActivity?.pop()
    }

    private fun loadData() {
        val filterTypes = manager.filterTypes

        // The cast is unchecked and makes no copy, so element types are not verified here.
        @Suppress("UNCHECKED_CAST")
        recyclerViewAdapter?.items = filterTypes as ArrayList<TransportationFilterAdapter.GridFilterItem>
        recyclerViewAdapter?.notifyDataSetChanged()
    }

    interface OnItemSelectListener {
        fun selected(type: TransportationType)
    }
}
