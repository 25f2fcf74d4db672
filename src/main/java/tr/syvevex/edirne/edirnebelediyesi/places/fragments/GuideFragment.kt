/*
 * Shows a scrollable list of places and categories, either for one place group or for the general
 * city guide, and the type field picks between the two. When the view is created, it wires up the
 * RecyclerView and swipe-to-refresh, then calls loadData. loadData asks PlaceManager for content:
 * by the data source's sourceId when one is set, otherwise for the general guide page. The
 * callback replaces dataSource with the response, then either builds the adapter or hands it the
 * new source and redraws. Tapping a row pushes a PlaceFragment or CategoryDetailFragment, and the
 * search button pushes a SearchFragment.
 */
package tr.syvevex.edirne.edirnebelediyesi.places.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.jzvd.Jzvd

import java.util.ArrayList

import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.base.BaseFragment
import tr.syvevex.edirne.edirnebelediyesi.language.models.UITextKey
import tr.syvevex.edirne.edirnebelediyesi.navigation.NavigationBar
import tr.syvevex.edirne.edirnebelediyesi.navigation.SearchableChildNavigationBar
import tr.syvevex.edirne.edirnebelediyesi.navigation.SearchableRootNavigationBar
import tr.syvevex.edirne.edirnebelediyesi.places.adapters.PlaceGroupDetailRecyclerViewAdapter
import tr.syvevex.edirne.edirnebelediyesi.places.managers.PlaceManager
import tr.syvevex.edirne.edirnebelediyesi.places.models.PlaceCategory
import tr.syvevex.edirne.edirnebelediyesi.places.models.PlaceGroupModel
import tr.syvevex.edirne.edirnebelediyesi.places.models.PlaceModel

class GuideFragment : BaseFragment(), PlaceGroupDetailRecyclerViewAdapter.OnSelectListener{

    enum class GuideFragmentType{
        PlaceGroupDetail, EdirneGuide
    }

    /**
     * Supplies the header media, summary and categories that the adapter renders; sourceId also
     * decides which request loadData makes.
     */
    interface GuideFragmentDataSource{
        fun hasVideo(): Boolean
        val headerPhoto: String?
        val headerVideoUrl: String?
        val videoImage: String?
        val headerSummary: String?
        val sourceId: Int?
        val sourceTitle: String?
        val sourceCategories: ArrayList<PlaceCategory>
    }

    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var recyclerViewAdapter: PlaceGroupDetailRecyclerViewAdapter? = null

    private val manager = PlaceManager()

    /**
     * Set by the caller before the view is created and replaced by whatever the manager returns,
     * so each refresh uses the sourceId of the last response.
     */
    var dataSource: GuideFragmentDataSource? = null
    /**
     * Affects only the navigation bar and title; loadData picks its request from dataSource alone.
     */
    var type: GuideFragmentType = GuideFragmentType.PlaceGroupDetail

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_place_group_detail, container, false)
        initializeViews(view)
        initRecyclerView()
        loadData()


        return view
    }

    override fun willDisappear() {
        super.willDisappear()
        // Stops any playing video when the screen goes away, since the header may show one.
        Jzvd.releaseAllVideos()
    }

    override fun getCustomNavigationBar(context: Context): NavigationBar {
        when(type){
            GuideFragmentType.PlaceGroupDetail ->{
                val navigationBar = SearchableChildNavigationBar(context)
                navigationBar.imageViewSearch.setOnClickListener {
                    val searchFragment = SearchFragment()
                    // The group is passed only when the data source really is a PlaceGroupModel;
                    // otherwise the search gets null.
                    searchFragment.placeGroup = dataSource as? PlaceGroupModel
                    navigationActivity?.push(searchFragment, true)
                }
                return navigationBar
            }
            else ->{
                val navigationBar = SearchableRootNavigationBar(context)
                navigationBar.imageViewSearch.setOnClickListener {
                    val searchFragment = SearchFragment()
                    navigationActivity?.push(searchFragment, true)
                }
                return navigationBar
            }
        }
    }

    override fun getNavigationTitle(): String? {
        when(type){
            GuideFragmentType.PlaceGroupDetail ->{
                return dataSource?.sourceTitle
            }
            else ->{
                return UITextKey.EdirneGuide.getLocalized()
            }
        }
    }

    fun initializeViews(view: View){
        recyclerView = view.findViewById(R.id.place_group_detail_recycler_view)
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh)
        swipeRefreshLayout?.setOnRefreshListener {
            loadData()
        }
    }

    private fun initRecyclerView(){
        recyclerView?.layoutManager = LinearLayoutManager(activity)
    }

    private fun updateUIdata(){
        // Does nothing while dataSource is null. The adapter is created on the first data and
        // reused afterwards, with notifyDataSetChanged redrawing it.
        dataSource?.let { dataSource ->

            if(recyclerViewAdapter == null){
                recyclerViewAdapter = PlaceGroupDetailRecyclerViewAdapter(dataSource)
                recyclerViewAdapter?.listener = this
                recyclerView?.adapter = recyclerViewAdapter
            }
            else{
                recyclerViewAdapter?.dataSource = dataSource
                recyclerViewAdapter?.notifyDataSetChanged()
            }
        }
    }


    override fun selected(place: PlaceModel) {
        val placeFragment = PlaceFragment()
        placeFragment.place = place
        navigationActivity?.push(placeFragment, true)
    }

    override fun selected(category: PlaceCategory) {
        val categoryDetailFragment = CategoryDetailFragment()
        categoryDetailFragment.category = category
        navigationActivity?.push(categoryDetailFragment, true)
    }


    private fun loadData(){
        showProgressBar()

        // Shared completion step for both requests. It stores the response as the new data source,
        // redraws and stops the refresh spinner. A null response makes dataSource null, so the
        // next refresh falls back to the general guide.
        val resolveDataSync = { dataSource : GuideFragmentDataSource? ->
            this.dataSource = dataSource
            updateUIdata()
            swipeRefreshLayout?.isRefreshing = false
        }

        /**
         * LOAD DATA
         * */
        val guideId = dataSource?.sourceId
        // Example: a group with sourceId 5 leads to getGuideInfo(5), while no data source, or a
        // null sourceId, loads the general guide contents.
        if(guideId != null){
            manager.getGuideInfo(guideId){ resp ->
                hideProgressBar()
                resolveDataSync(resp)
            }
        }
        else{
            manager.getEdirneGuidePageContents { page ->
                hideProgressBar()
                resolveDataSync(page)
            }
        }
    }
}
