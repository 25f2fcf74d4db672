/*
 * Builds the side menu's entry list, shows it in a RecyclerView and swaps the activity's main
 * content to the screen of the tapped entry. onCreateView fills dataSource, finds the list, sets
 * its layout manager and then opens entry 0, which also creates the adapter. Taps return through
 * selectedItem into openMenuItemAt, which moves the selected flag, refreshes the list, sets a new
 * fragment and closes the drawer. selectedIndex is the shared state: it is -1 until the first
 * open, then holds the highlighted entry's index, and it survives the list rebuilds done on
 * language changes.
 */
package tr.syvevex.edirne.edirnebelediyesi.left.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.base.BaseFragment
import tr.syvevex.edirne.edirnebelediyesi.contact.fragments.WriteToPresidentFragment
import tr.syvevex.edirne.edirnebelediyesi.events.fragments.EventsFragment
import tr.syvevex.edirne.edirnebelediyesi.exchange.fragments.ExchangesFragment
import tr.syvevex.edirne.edirnebelediyesi.language.fragments.LanguageOptionsFragment
import tr.syvevex.edirne.edirnebelediyesi.language.models.UITextKey
import tr.syvevex.edirne.edirnebelediyesi.left.adapters.MenuRecyclerViewAdapter
import tr.syvevex.edirne.edirnebelediyesi.left.models.LeftMenuItem
import tr.syvevex.edirne.edirnebelediyesi.left.models.MenuItemType
import tr.syvevex.edirne.edirnebelediyesi.newsAndAnnouncements.fragments.NewsAndAnnouncementsFragment
import tr.syvevex.edirne.edirnebelediyesi.pagecontent.PageContentFragment
import tr.syvevex.edirne.edirnebelediyesi.pagecontent.PageContentType
import tr.syvevex.edirne.edirnebelediyesi.places.fragments.GuideFragment
import tr.syvevex.edirne.edirnebelediyesi.places.fragments.HomeFragment
import tr.syvevex.edirne.edirnebelediyesi.places.fragments.MapFragment
import tr.syvevex.edirne.edirnebelediyesi.surveys.fragments.SurveysFragment
import tr.syvevex.edirne.edirnebelediyesi.transportation.fragments.TransportationFragment
import tr.syvevex.edirne.edirnebelediyesi.weather.fragments.WeatherFragment

class MenuFragment : BaseFragment(), MenuRecyclerViewAdapter.OnItemSelectListener {
    private var recyclerView: RecyclerView? = null
    private var recyclerViewAdapter: MenuRecyclerViewAdapter? = null
    private var dataSource: ArrayList<LeftMenuItem> = ArrayList()
    /**
     * A value of -1 means nothing has been opened yet. prepareDataSource and openMenuItemAt both
     * treat it as index 0.
     */
    private var selectedIndex = -1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_menu, container, false)
        // The order matters: dataSource must exist before openMenuItemAt indexes it, and
        // recyclerView must be found before updateRecyclerView assigns the adapter to it.
        prepareDataSource()
        initializeViews(view)
        initRecyclerView()
        // Because selectedIndex starts at -1, position 0 differs from it and the full open path
        // runs. That path creates the adapter and sets the first screen.
        openMenuItemAt(0)
        return view
    }

    /**
     * Each call builds a fresh list, so the titles take the current language through localized.
     * The order of the adds defines the positions that selectedIndex and getFragment use. Only the
     * AboutIPAProject entry passes a fourth constructor argument.
     */
    private fun prepareDataSource() {
        dataSource = ArrayList()
        dataSource.add(LeftMenuItem(R.drawable.ic_home, UITextKey.Home.localized, MenuItemType.Home))
        dataSource.add(
            LeftMenuItem(
                R.drawable.ic_guide, UITextKey.EdirneGuide.localized,
                MenuItemType.EdirneGuide
            )
        )
        dataSource.add(LeftMenuItem(R.drawable.ic_map, UITextKey.Map.localized, MenuItemType.Map))
        dataSource.add(
            LeftMenuItem(
                R.drawable.ic_news, UITextKey.NewsAndAnnouncements.localized,
                MenuItemType.NewsAndAnnouncement
            )
        )
        dataSource.add(
            LeftMenuItem(
                R.drawable.ic_calendar, UITextKey.Events.localized,
                MenuItemType.Events
            )
        )
        dataSource.add(
            LeftMenuItem(
                R.drawable.ic_transportation, UITextKey.Transportation.localized,
                MenuItemType.Transportation
            )
        )
        dataSource.add(
            LeftMenuItem(
                R.drawable.ic_quoto, UITextKey.PresidentsMessage.localized,
                MenuItemType.PresidentMessage
            )
        )
        dataSource.add(
            LeftMenuItem(
                R.drawable.ic_survey, UITextKey.Surveys.localized,
                MenuItemType.Surveys
            )
        )
        dataSource.add(
            LeftMenuItem(
                R.drawable.ic_letter, UITextKey.WriteToPresident.localized,
                MenuItemType.WriteToPresident
            )
        )
        dataSource.add(
            LeftMenuItem(
                R.drawable.ic_exchange, UITextKey.ExchangeRates.localized,
                MenuItemType.Exchange
            )
        )
        dataSource.add(
            LeftMenuItem(
                R.drawable.ic_weather,
                UITextKey.Weather.localized,
                MenuItemType.Weather
            )
        )
        dataSource.add(
            LeftMenuItem(
                R.drawable.ic_ipa_project, UITextKey.AboutIpaProject.localized,
                MenuItemType.AboutIPAProject, R.drawable.ic_eu
            )
        )
        dataSource.add(
            LeftMenuItem(
                R.drawable.ic_language, UITextKey.LanguageOptions.localized,
                MenuItemType.LanguageOptions
            )
        )
        // Keeps the highlight across rebuilds. For example, after a language change with
        // selectedIndex 4 (Events), the new list marks index 4. On the first build, -1 maps to
        // index 0.
        val i = if (selectedIndex < 0) 0 else selectedIndex
        dataSource[i].selected = true
    }

    /**
     * prepareDataSource replaces dataSource with a new list object, so updateRecyclerView must
     * hand that object to the adapter. Without this step the adapter would keep the old titles,
     * and openMenuItemAt would flip flags on a list that is not shown.
     */
    override fun updateLanguageTexts() {
        super.updateLanguageTexts()
        prepareDataSource()
        updateRecyclerView()
    }

    private fun initializeViews(v: View) {
        recyclerView = v.findViewById(R.id.recycler_view)
    }

    private fun initRecyclerView() {
        recyclerView?.layoutManager =
            LinearLayoutManager(activity)
    }

    /**
     * The first call wraps the current list in a new adapter and registers this fragment as its
     * listener. Later calls swap in dataSource and redraw every row, because both titles and
     * selected flags may have changed.
     */
    private fun updateRecyclerView() {
        if (recyclerViewAdapter == null) {
            recyclerViewAdapter =
                MenuRecyclerViewAdapter(dataSource)
            recyclerView?.adapter = recyclerViewAdapter
            recyclerViewAdapter?.itemSelectListener = this
        } else {
            recyclerViewAdapter?.items = dataSource
            recyclerViewAdapter?.notifyDataSetChanged()
        }
    }

    override fun selectedItem(atPosition: Int) {
        openMenuItemAt(atPosition)
    }

    fun openMenuItemAt(position: Int) {
        // Tapping the entry that is already open only closes the drawer, without building its
        // screen again.
        if (position == selectedIndex) {
            navigationActivity?.drawer?.closeDrawer(GravityCompat.START)
            return
        }
        // Maps the initial -1 to 0 so the flag clear below never indexes -1. Trace of the first
        // call, openMenuItemAt(0): index 0 is cleared, selectedIndex becomes 0 and index 0 is
        // marked again.
        if (selectedIndex == -1) {
            selectedIndex = 0
        }
        dataSource[selectedIndex].selected = false
        selectedIndex = position
        dataSource[selectedIndex].selected = true
        updateRecyclerView()
        // getFragment returns a new instance on every switch, so each opened screen starts fresh.
        val fragment =
            getFragment(position)
        navigationActivity?.set(fragment, false)
        navigationActivity?.drawer?.closeDrawer(GravityCompat.START)
    }

    /**
     * Chooses the screen by the entry's type, not by its position. The when has no else branch and
     * is used as a value, so adding a MenuItemType value requires a branch here. The guide and
     * both page-content entries get their type set before they are returned.
     */
    private fun getFragment(atPosition: Int): BaseFragment {
        val menuItem = dataSource[atPosition]
        return when (menuItem.type) {
            MenuItemType.Home -> HomeFragment()
            MenuItemType.EdirneGuide -> {
                val guideFragment = GuideFragment()
                guideFragment.type = GuideFragment.GuideFragmentType.EdirneGuide
                guideFragment
            }
            MenuItemType.AboutIPAProject -> {
                val pageContentFragment = PageContentFragment()
                pageContentFragment.type = PageContentType.AboutIpaProject
                pageContentFragment
            }
            MenuItemType.PresidentMessage -> {
                val pageContentFragment = PageContentFragment()
                pageContentFragment.type = PageContentType.PresidentMessage
                pageContentFragment
            }
            MenuItemType.Map -> MapFragment()
            MenuItemType.NewsAndAnnouncement -> NewsAndAnnouncementsFragment()
            MenuItemType.Events -> EventsFragment()
            MenuItemType.Transportation -> TransportationFragment()
            MenuItemType.Surveys -> SurveysFragment()
            MenuItemType.WriteToPresident -> WriteToPresidentFragment()
            MenuItemType.Exchange -> ExchangesFragment()
            MenuItemType.Weather -> WeatherFragment()
            MenuItemType.LanguageOptions -> LanguageOptionsFragment()
        }
    }
}
