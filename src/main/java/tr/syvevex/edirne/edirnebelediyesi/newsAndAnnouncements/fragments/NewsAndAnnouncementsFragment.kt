/*
 * Shows news or announcements in a two-column grid. A tab picks which one is shown, and the list
 * supports pull-to-refresh and loads more when scrolled to the end. onCreateView finds the views,
 * sets up the grid and starts the first load. Tab, swipe and scroll events all lead to reloadData,
 * which asks NewsManager for the selected ContentType and puts the answer into the adapter. Only
 * one request runs at a time, and tapping an item pushes a ContentDetailFragment carrying that
 * item's model.
 */
package tr.syvevex.edirne.edirnebelediyesi.newsAndAnnouncements.fragments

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
import tr.syvevex.edirne.edirnebelediyesi.language.models.UITextKey
import tr.syvevex.edirne.edirnebelediyesi.newsAndAnnouncements.adapters.NewsAndAnnouncementsRecyclerViewAdapter
import tr.syvevex.edirne.edirnebelediyesi.newsAndAnnouncements.managers.NewsManager
import tr.syvevex.edirne.edirnebelediyesi.newsAndAnnouncements.models.ContentType

class NewsAndAnnouncementsFragment : BaseFragment(),
    NewsAndAnnouncementsRecyclerViewAdapter.OnItemSelectListener,
    TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {

    private val manager = NewsManager()
    private var recyclerView: RecyclerView? = null
    private var recyclerViewAdapter: NewsAndAnnouncementsRecyclerViewAdapter? = null
    private var textViewEmpty: TextView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var swipeRefreshLayoutEmpty: SwipeRefreshLayout? = null
    private var tabLayout: TabLayout? = null

    private var selectedType = ContentType.News
    /**
     * Set before each request and cleared in its callback; while true, every reloadData call
     * returns at once, so repeated scroll events near the end of the list don't stack requests.
     */
    private var loading = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_news_and_announcements, container, false)

        initializeViews(view)
        initRecyclerView()
        reloadData()
        return view
    }

    override fun getNavigationTitle(): String? {
        return UITextKey.NewsAndAnnouncements.getLocalized()
    }

    override fun updateLanguageTexts() {
        super.updateLanguageTexts()
        // Tab positions 0 and 1 must match onTabSelected, where 0 means News and 1 means
        // Announcement.
        tabLayout?.getTabAt(0)?.text = UITextKey.News.getLocalized()

        tabLayout?.getTabAt(1)?.text = UITextKey.Announcements.getLocalized()

        textViewEmpty?.text = UITextKey.NoDataAvailable.getLocalized()

    }

    fun initializeViews(view: View) {
        this.recyclerView = view.findViewById(R.id.news_and_announcement_recycler_view)
        this.tabLayout = view.findViewById(R.id.tab_layout)
        this.tabLayout?.addOnTabSelectedListener(this)
        this.textViewEmpty = view.findViewById(R.id.empty_text_view)
        this.swipeRefreshLayout = view.findViewById(R.id.swipe_refresh)
        this.swipeRefreshLayoutEmpty = view.findViewById(R.id.swipe_refresh_empty)

        // Two refresh layouts exist, one around the list and one around the empty text, and only
        // one is visible at a time, so both need the same listener.
        this.swipeRefreshLayout?.setOnRefreshListener {
            this.reloadData(refresh = true)
        }

        this.swipeRefreshLayoutEmpty?.setOnRefreshListener {
            this.reloadData(refresh = true)
        }
    }

    private fun initRecyclerView() {
        // The grid has a span count of 2, so each row holds two items.
        val layoutManager = GridLayoutManager(this.activity, 2)
        this.recyclerView?.layoutManager = layoutManager
        this.recyclerViewAdapter = NewsAndAnnouncementsRecyclerViewAdapter(arrayListOf())
        this.recyclerView?.adapter = this.recyclerViewAdapter
        this.recyclerViewAdapter?.itemSelectListener = this
        this.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(view, dx, dy)
                // Only downward scrolls are checked. With 6 children shown from position 14 out of
                // 20 items, 6 + 14 = 20 ≥ 20, so the next page is requested.
                if (dy > 0) {
                    val visibleItemCount = layoutManager.childCount
                    val totalItemCount = layoutManager.itemCount
                    val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    if (visibleItemCount + firstVisibleItem >= totalItemCount) {
                        reloadData(loadMore = true)
                    }
                }
            }
        })
    }

    private fun reloadData(loadMore: Boolean = false, refresh: Boolean = false) {
        if (this.loading) {
            return
        }
        this.loading = true
        showProgressBar()
        // Captured so the callback can compare the type it asked for with the selection at answer
        // time.
        val type = this.selectedType
        this.manager.getContents(type, loadMore, refresh) {
            hideProgressBar()
            this.loading = false
            // The tab changed during the load, whose reload was dropped: the answer is not shown
            // and the selected type loads now.
            if (type != this.selectedType) return@getContents this.reloadData()
            // A null answer is treated as an empty list, which switches to the empty layout below.
            val items = it?.items ?: arrayListOf()
            this.recyclerViewAdapter?.items = items
            this.recyclerViewAdapter?.notifyDataSetChanged()
            if (items.size == 0) {
                this.swipeRefreshLayoutEmpty?.visibility = View.VISIBLE
                this.swipeRefreshLayout?.visibility = View.GONE
            } else {
                this.swipeRefreshLayoutEmpty?.visibility = View.GONE
                this.swipeRefreshLayout?.visibility = View.VISIBLE
            }
            // Both spinners are stopped because either layout may have started the refresh.
            this.swipeRefreshLayout?.isRefreshing = false
            this.swipeRefreshLayoutEmpty?.isRefreshing = false
        }
    }

    /*   Item select listeners
   *************************************************/
    override fun selectedItem(atPosition: Int) {
        val fragment = ContentDetailFragment()
        // atPosition indexes the adapter's current items, which reloadData and onTabSelected
        // replace; the model is null only if the adapter is null.
        val model = this.recyclerViewAdapter?.items?.get(atPosition)
        fragment.model = model

        this.navigationActivity?.push(fragment, true)
    }

    /*   Tab select listeners
   *************************************************/
    override fun onTabSelected(tab: TabLayout.Tab) {
        // Any position other than 0 or 1 keeps the previous type but still clears the list and
        // reloads.
        when (tab.position) {
            0 -> {
                this.selectedType = ContentType.News
            }
            1 -> {
                this.selectedType = ContentType.Announcement
            }
        }
        // Old items are cleared at once. If a load is already running, the reloadData below
        // returns early, and that load's callback starts the load for the new type.
        this.recyclerViewAdapter?.items = arrayListOf()
        this.recyclerViewAdapter?.notifyDataSetChanged()
        this.reloadData()
    }

    /**
     * Tapping the current tab again does nothing and does not reload.
     */
    override fun onTabReselected(tab: TabLayout.Tab) {
    }


    override fun onTabUnselected(tab: TabLayout.Tab) {
    }
}
