/*
 * Shows the details of one place in a pull-to-refresh list. The caller sets `place` before the
 * view is created. `loadData` then fetches fresh details by that place's id through
 * `PlaceManager`, stores the result back into `place` and passes it to a lazily created
 * `PlaceRecyclerViewAdapter`. The navigation bar's right button shares the current place's url as
 * plain text, and the navigation title comes from that same field.
 */
package tr.syvevex.edirne.edirnebelediyesi.places.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.base.BaseFragment
import tr.syvevex.edirne.edirnebelediyesi.navigation.ChildNavihationBarWithRightButton
import tr.syvevex.edirne.edirnebelediyesi.navigation.NavigationBar
import tr.syvevex.edirne.edirnebelediyesi.places.adapters.PlaceRecyclerViewAdapter
import tr.syvevex.edirne.edirnebelediyesi.places.managers.PlaceManager
import tr.syvevex.edirne.edirnebelediyesi.places.models.PlaceModel

class PlaceFragment : BaseFragment(), PlaceRecyclerViewAdapter.OnItemSelectListener {
    private val manager = PlaceManager()
    private var recyclerView: RecyclerView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var recyclerViewAdapter: PlaceRecyclerViewAdapter?  = null
    /**
     * Must be set before the view is created, because its id drives the fetch. It is replaced by
     * the fetched detail, so the title and the share button read the latest data.
     */
    var place: PlaceModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The views are looked up first because `initRecyclerView` and `loadData` use
        // `recyclerView` and `swipeRefreshLayout`.
        return inflater.inflate(R.layout.fragment_place, container, false).also { view ->
            initializeViews(view)
            initRecyclerView()
            loadData()
        }
    }

    override fun getCustomNavigationBar(context: Context): NavigationBar {
        return ChildNavihationBarWithRightButton(context).apply {
            imageViewRight.setOnClickListener {
                // The place is read when the button is clicked, not when the bar is built. Nothing
                // happens while the place or its url is null.
                place?.let { place ->
                    place.url?.let {
                        Intent().apply {
                            action = Intent.ACTION_SEND
                            type = "text/plain"
                            putExtra(Intent.EXTRA_TEXT, it)
                        }.also {
                            startActivity(Intent.createChooser(it, ""))
                        }
                    }
                }
            }
        }
    }

    override fun getNavigationTitle(): String? {
        return place?.title
    }

    fun initializeViews(view: View) {
        recyclerView = view.findViewById(R.id.place_recycler_view)
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh)
        // Pulling down repeats the whole fetch for the current id.
        swipeRefreshLayout?.setOnRefreshListener {
            loadData()
        }
    }

    override fun selectedItem(atPosition: Int) {

    }

    private fun initRecyclerView() {
        recyclerView?.layoutManager = LinearLayoutManager(activity)
    }

    private fun updateRecyclerView() {
        // The list is built from the place as a whole, so nothing is shown until a place exists.
        place ?: return
        // Needs the fragment to be attached, since the adapter takes the activity. Otherwise the
        // result is dropped.
        activity?.let {
            if (recyclerViewAdapter == null) {
                recyclerViewAdapter = PlaceRecyclerViewAdapter(place!!, it).also { adapter ->
                    recyclerView?.adapter = adapter
                    adapter.itemSelectListener = this@PlaceFragment
                }
            } else {
                // Later fetches reuse the adapter: they swap in the new place and redraw every
                // row.
                recyclerViewAdapter?.let {
                    it.place = place!!
                    it.notifyDataSetChanged()
                }
            }
        }
    }

    private fun loadData() {
        // The swipe spinner is cleared at once, and the shared progress bar is used instead.
        swipeRefreshLayout?.isRefreshing = false
        showProgressBar()
        val id = place?.id ?: return

        manager.getPlaceDetail(id) { place ->
            hideProgressBar()
            // A null result leaves the previously shown place and rows untouched.
            if (place != null) {
                this.place = place
                updateRecyclerView()
            }
        }
    }

}
