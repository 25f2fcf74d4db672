/*
 * Builds the home screen: a promo ViewPager with a tab indicator, a horizontal list of place
 * groups and a discover label. Views and empty adapters are set up first. loadData then fetches
 * promo places and groups from PlaceManager in one call and pushes them into both adapters, and
 * swipe-to-refresh repeats this. Choosing a promo opens PlaceFragment. Choosing a group opens
 * CategoryDetailFragment when it has exactly one item, and otherwise GuideFragment with the group
 * as its data source.
 */
package tr.syvevex.edirne.edirnebelediyesi.places.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import java.util.ArrayList

import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.base.BaseFragment
import tr.syvevex.edirne.edirnebelediyesi.language.models.UITextKey
import tr.syvevex.edirne.edirnebelediyesi.navigation.NavigationBar
import tr.syvevex.edirne.edirnebelediyesi.navigation.SearchableRootNavigationBar
import tr.syvevex.edirne.edirnebelediyesi.places.adapters.StoryRecyclerViewAdapter
import tr.syvevex.edirne.edirnebelediyesi.places.adapters.PromoViewPagerAdapter
import tr.syvevex.edirne.edirnebelediyesi.places.managers.PlaceManager
import tr.syvevex.edirne.edirnebelediyesi.places.models.PlaceGroupModel
import tr.syvevex.edirne.edirnebelediyesi.places.models.PlaceModel

class HomeFragment: BaseFragment(), PromoViewPagerAdapter.ItemSelectListener,
    StoryRecyclerViewAdapter.OnItemSelectListener {

    private val manager = PlaceManager()

    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var textViewDiscover: TextView? = null
    private var viewPager: ViewPager? = null
    private var viewPagerAdapter: PromoViewPagerAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var recyclerViewAdapter: StoryRecyclerViewAdapter? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        //inflate and initViews
        val view = inflater.inflate(R.layout.fragment_home, container, false)

        // Views must be found before the adapter setup below, which reaches them only through safe
        // calls and would otherwise do nothing.
        initializeViews(view)

        initViewPager()

        initRecyclerView()

        //load data
        loadData()


        return view
    }

    override fun getCustomNavigationBar(context: Context): NavigationBar {
        val navigationBar = SearchableRootNavigationBar(context)
        navigationBar.imageViewSearch.setOnClickListener {
            navigationActivity?.push(SearchFragment(), true)
        }
        return navigationBar
    }

    override fun getNavigationTitle(): String? {
        return UITextKey.DiscoverEdirne.getLocalized()
    }

    /**
     * INIT VIEWS
     * */

    fun initializeViews(view: View){

        viewPager = view.findViewById<ViewPager>(R.id.home_view_pager)
        val tabLayout = view.findViewById<TabLayout>(R.id.home_view_pager_indicator)
        // The indicator is linked before the pager has an adapter, and it shows pages once
        // initViewPager sets one and loadData fills it.
        tabLayout.setupWithViewPager(viewPager)

        recyclerView = view.findViewById(R.id.home_recycler_view)
        textViewDiscover = view.findViewById(R.id.home_discover_text)
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh)

        swipeRefreshLayout?.setOnRefreshListener {
            loadData()
        }
    }

    /**
     * VIEW PAGER
     * */

    private fun initViewPager(){
        // Starts with an empty list so the pager has an adapter before data arrives; loadData
        // later replaces its items.
        viewPagerAdapter = PromoViewPagerAdapter(context, ArrayList<PlaceModel>())
        viewPager?.adapter = viewPagerAdapter
        viewPagerAdapter?.itemSelectListener = this
    }

    override fun promoViewPagerAdapter(
        promoViewPagerAdapter: PromoViewPagerAdapter,
        selectedItematPosition: Int
    ) {
        // The position comes from the pager adapter, so it indexes the same items list that
        // loadData filled.
        val place = promoViewPagerAdapter.items?.get(selectedItematPosition)

        val placeFragment = PlaceFragment()
        placeFragment.place = place
        navigationActivity?.push(placeFragment, true)
    }

    /**
     * RECYCLER VIEW
     * */


    private fun initRecyclerView(){
        // initialize recycler view
        recyclerView?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)

        // initialize recyclerView
        recyclerViewAdapter = StoryRecyclerViewAdapter(ArrayList())
        // Like the pager, it starts empty and is filled by loadData.
        recyclerView?.adapter = recyclerViewAdapter
        recyclerViewAdapter?.itemSelectListener = this
    }


    override fun selectedItem(atPosition: Int) {

        // The safe cast yields null when the row is not a PlaceGroupModel.
        val selectedItem: PlaceGroupModel? = recyclerViewAdapter?.items?.get(atPosition) as? PlaceGroupModel
        // Example: a group with 1 item goes to the category page. A group with 0 or 3 items, or
        // with null items, goes to GuideFragment. A null selection also goes there with a null
        // data source, and GuideFragment then loads the general guide.
        if (selectedItem != null && selectedItem.items != null && selectedItem.items?.size == 1) {

            // Redirect to Category Detail page
            val categoryDetailFragment = CategoryDetailFragment()
            categoryDetailFragment.placeGroup = selectedItem

            navigationActivity?.push(categoryDetailFragment, true)

        } else {

            // Redirect to Guide page
            val guideFragment = GuideFragment()
            guideFragment.dataSource = selectedItem
            navigationActivity?.push(guideFragment, true)
        }
    }


    /**
     * DATA OPERATIONS
     * */

    private fun loadData(){

      // Hidden again at the start of the callback below.
      showProgressBar()

        // Fetch the data
        manager.getHomeComponents{ promoPlaces, groups ->

            this.hideProgressBar()

            // update UI elements
            viewPagerAdapter?.items = promoPlaces
            viewPagerAdapter?.notifyDataSetChanged()

            // Copies groups into a new ArrayList, so the adapter holds its own list.
            recyclerViewAdapter?.items = ArrayList(groups)
            recyclerViewAdapter?.notifyDataSetChanged()

            // The label is shown only when at least one group came back. Otherwise it is cleared,
            // so a refresh that returns no groups removes the old text.
            if(groups.size > 0){
                textViewDiscover?.text = UITextKey.DiscoverPlacesToVisit.getLocalized()
            }
            else{
                textViewDiscover?.text = ""
            }

            // Runs after both adapters are updated, so the spinner stops only once the new content
            // is in place.
            swipeRefreshLayout?.isRefreshing = false
        }

    }
}
