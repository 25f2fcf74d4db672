/*
 * Lists events in a two-column grid under three tabs (current, future and past), with
 * pull-to-refresh. Choosing a tab sets selectedType, clears the list and calls reloadData, which
 * asks EventsManager for that type and fills the adapter when the answer comes back. Either the
 * list or the empty-state layout is shown, depending on the result. Tapping a card pushes a
 * ContentDetailFragment for that item. onCreateView must find the views before it sets up the grid
 * and loads data, because both of those steps use the fields initializeViews sets.
 */
package tr.syvevex.edirne.edirnebelediyesi.events.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.base.BaseFragment
import tr.syvevex.edirne.edirnebelediyesi.events.adapters.EventsRecyclerViewAdapter
import tr.syvevex.edirne.edirnebelediyesi.events.managers.EventsManager
import tr.syvevex.edirne.edirnebelediyesi.events.models.EventType
import tr.syvevex.edirne.edirnebelediyesi.language.models.UITextKey
import tr.syvevex.edirne.edirnebelediyesi.newsAndAnnouncements.fragments.ContentDetailFragment

class EventsFragment :
    BaseFragment(),
    EventsRecyclerViewAdapter.OnItemSelectListener,
    TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {

    private var tabLayout: TabLayout? = null
    private var recyclerView: RecyclerView? = null
    private var textViewEmpty: TextView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * This layout wraps the empty-state text, so a pull still reloads when there is no data; after
     * each load only one of the two layouts is visible.
     */
    private var swipeRefreshLayoutEmpty: SwipeRefreshLayout? = null
    private var recyclerViewAdapter: EventsRecyclerViewAdapter? = null

    private var manager = EventsManager()
    /**
     * Starts as Current, which matches tab position 0 in onTabSelected.
     */
    private var selectedType = EventType.Current

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_events, container, false)
        this.initializeViews(view)
        this.initializeRecyclerView()
        this.reloadData()
        return view
    }

    override fun updateLanguageTexts() {
        super.updateLanguageTexts()
        // Tab indices 0 to 2 follow the same order as the mapping in onTabSelected.
        this.tabLayout?.getTabAt(0)?.text = UITextKey.CurrentEvents.localized
        this.tabLayout?.getTabAt(1)?.text = UITextKey.FutureEvents.localized
        this.tabLayout?.getTabAt(2)?.text = UITextKey.PastEvents.localized
        this.textViewEmpty?.text = UITextKey.NoDataAvailable.localized
    }

    override fun getNavigationTitle(): String? = UITextKey.Events.localized

    fun initializeViews(view: View) {
        this.recyclerView = view.findViewById(R.id.recycler_view)

        this.tabLayout = view.findViewById(R.id.tab_layout)
        this.tabLayout?.addOnTabSelectedListener(this)

        this.textViewEmpty = view.findViewById(R.id.empty_text_view)
        this.swipeRefreshLayout = view.findViewById(R.id.swipe_refresh)
        this.swipeRefreshLayoutEmpty = view.findViewById(R.id.swipe_refresh_empty)

        this.swipeRefreshLayout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() = reloadData()
        })
        this.swipeRefreshLayoutEmpty?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() = reloadData()
        })
    }

    /**
     * Unlike onTabSelected, this returns early when the type is unchanged, so choosing the same
     * type again neither clears nor reloads the list.
     */
    private fun changeSelectedTab(newType: EventType) {
        if (selectedType == newType) return
        this.selectedType = newType
        this.recyclerViewAdapter?.events = arrayListOf()
        this.recyclerViewAdapter?.notifyDataSetChanged()
        this.reloadData()
    }

    private fun initializeRecyclerView() {
        val lm = GridLayoutManager(activity, 2)
        this.recyclerView?.layoutManager = lm
        this.recyclerViewAdapter = EventsRecyclerViewAdapter(arrayListOf())
        this.recyclerViewAdapter?.let {
            // Each card is half the screen width, so two cards fill one row of the 2-span grid.
            it.itemWidth = this.getScreenWidth() / 2
            recyclerView?.adapter = it
            it.itemSelectListener = this
        }
    }

    private fun reloadData() {
        // The progress bar is shown for every request but hidden only by the callback for the type
        // still selected, so the newest request hides it.
        this.showProgressBar()
        // The type is captured at call time so the callback can compare it with whatever tab is
        // selected when the answer arrives.
        val type = selectedType
        this.manager.getEvents(type) { result ->
            // A late answer for a tab that was left is dropped; the selected tab's request fills
            // the list.
            if (type != selectedType) return@getEvents
            this.hideProgressBar()
            this.recyclerViewAdapter?.events = result
            this.recyclerViewAdapter?.notifyDataSetChanged()

            // An empty result swaps in the empty-state layout, and any other result shows the list
            // again.
            if (result.size == 0) {
                this.swipeRefreshLayoutEmpty?.visibility = View.VISIBLE
                this.swipeRefreshLayout?.visibility = View.GONE
            } else {
                this.swipeRefreshLayoutEmpty?.visibility = View.GONE
                this.swipeRefreshLayout?.visibility = View.VISIBLE
            }

            // Both spinners are cleared, whichever layout started the refresh.
            this.swipeRefreshLayout?.isRefreshing = false
            this.swipeRefreshLayoutEmpty?.isRefreshing = false
        }
    }

    override fun selectedItem(atPosition: Int) {
        this.recyclerViewAdapter?.events?.let {
            // atPosition indexes the adapter's current list, which is the list the tapped card was
            // bound from.
            val item = it[atPosition]
            val fragment = ContentDetailFragment()
            fragment.model = item
            this.navigationActivity?.push(fragment, true)
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // Any position other than 0 to 2 leaves selectedType unchanged, but the list is still
        // cleared and reloaded.
        when (tab.position) {
            0 -> this.selectedType = EventType.Current
            1 -> this.selectedType = EventType.Future
            2 -> this.selectedType = EventType.Past
        }
        // Clearing the list first keeps the previous tab's cards from showing while the new
        // request runs.
        this.recyclerViewAdapter?.events = arrayListOf()
        this.recyclerViewAdapter?.notifyDataSetChanged()
        this.reloadData()
    }

    override fun onTabReselected(tab: TabLayout.Tab) {}

    override fun onTabUnselected(tab: TabLayout.Tab) {}
}
