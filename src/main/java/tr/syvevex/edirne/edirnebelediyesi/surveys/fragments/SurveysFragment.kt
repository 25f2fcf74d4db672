/*
 * Shows the list of surveys and opens the chosen one. onCreateView finds the views, sets up the
 * adapter and then calls loadData, in that order, because the loadData callback writes to the
 * adapter and both refresh layouts through safe calls that would do nothing if those fields were
 * still null. loadData asks SurveyManager for surveys and then shows either the list container or
 * the empty-state container. Tapping a row pushes a SurveyWelcomeFragment that carries the
 * selected survey.
 */
package tr.syvevex.edirne.edirnebelediyesi.surveys.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.activities.NavigationActivity
import tr.syvevex.edirne.edirnebelediyesi.base.BaseFragment
import tr.syvevex.edirne.edirnebelediyesi.language.models.UITextKey
import tr.syvevex.edirne.edirnebelediyesi.surveys.adapters.SurveysRecyclerViewAdapter
import tr.syvevex.edirne.edirnebelediyesi.surveys.managers.SurveyManager
import tr.syvevex.edirne.edirnebelediyesi.surveys.models.SurveyModel

class SurveysFragment: BaseFragment(), SurveysRecyclerViewAdapter.ItemSelectListener  {

    private val manager: SurveyManager = SurveyManager()

    private var recyclerView: RecyclerView? = null
    private var recyclerViewAdapter: SurveysRecyclerViewAdapter? = null

    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Wraps the empty-state text; after each load, exactly one of the two refresh layouts is
     * visible.
     */
    private var swipeRefreshLayoutEmpty: SwipeRefreshLayout? = null

    private var textViewEmpty: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_surveys, container, false)
        initializeViews(view)
        initializeRecyclerView()
        loadData()
        return view
    }

    fun initializeViews(view: View) {
        recyclerView = view.findViewById(R.id.surveys_recycler_view)
        textViewEmpty = view.findViewById(R.id.empty_text_view)
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh)
        swipeRefreshLayoutEmpty = view.findViewById(R.id.swipe_refresh_empty)
        // Both layouts reload the same way, so pulling down works whether the list or the empty
        // text is showing.
        swipeRefreshLayoutEmpty?.setOnRefreshListener {
            loadData()
        }
        swipeRefreshLayout?.setOnRefreshListener {
            loadData()
        }
    }

    fun initializeRecyclerView() {
        recyclerView?.layoutManager = LinearLayoutManager(context)
        // Starts with an empty list, so no rows show until the first response arrives.
        recyclerViewAdapter = SurveysRecyclerViewAdapter(arrayListOf())
        recyclerViewAdapter?.listener = this
        recyclerView?.adapter = recyclerViewAdapter
    }

    /**
     * Called by the adapter when a row is tapped; atPosition is not needed because the survey
     * itself is passed on.
     */
    override fun surveysRecyclerViewAdapter(surveysRecyclerViewAdapter: SurveysRecyclerViewAdapter, selectedSurvey: SurveyModel, atPosition: Int) {
        val surveyWelcomeFragment = SurveyWelcomeFragment()
        surveyWelcomeFragment.survey = selectedSurvey
        navigationActivity?.push(surveyWelcomeFragment, false)
    }

    fun loadData() {
        // The shown SurveyManager calls back on both success and error, with an empty list on
        // error, so the spinners always stop.
        manager.getSurveys { surveys ->
            recyclerViewAdapter?.items = surveys
            recyclerViewAdapter?.notifyDataSetChanged()

            // For example, zero surveys hide the list and show the empty layout, and one or more
            // do the reverse.
            if (surveys.count() > 0) {
                swipeRefreshLayoutEmpty?.visibility = View.GONE
                swipeRefreshLayout?.visibility = View.VISIBLE
            }
            else {
                swipeRefreshLayoutEmpty?.visibility = View.VISIBLE
                swipeRefreshLayout?.visibility = View.GONE
            }
            // Both spinners are cleared because either layout may have started the refresh.
            swipeRefreshLayoutEmpty?.isRefreshing = false
            swipeRefreshLayout?.isRefreshing = false
        }
    }

    override fun updateLanguageTexts() {
        super.updateLanguageTexts()

        // Redraws every row so it can take up the newly chosen language.
        recyclerViewAdapter?.notifyDataSetChanged()

        textViewEmpty?.text = UITextKey.NoDataAvailable.getLocalized()
    }

    override fun getNavigationTitle(): String? {
        return UITextKey.Surveys.getLocalized()
    }
}
