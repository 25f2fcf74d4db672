/*
 * Shows the detail text of one stop under a child navigation bar, titled with the stop's title.
 * The caller assigns stop before the view is created. onCreateView then inflates the layout, finds
 * the text view and copies the stop's detail text into it once. Assigning stop later does not
 * refresh the shown text.
 */
package tr.syvevex.edirne.edirnebelediyesi.transportation.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.base.BaseFragment
import tr.syvevex.edirne.edirnebelediyesi.navigation.ChildNavigationBar
import tr.syvevex.edirne.edirnebelediyesi.navigation.NavigationBar
import tr.syvevex.edirne.edirnebelediyesi.transportation.models.StopModel

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class TransportationDetailFragment : BaseFragment() {
    var stop: StopModel? = null
    var textViewDetail: TextView? = null

    override fun getCustomNavigationBar(context: Context): NavigationBar {
        return ChildNavigationBar(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        val view = inflater.inflate(R.layout.fragment_transportation_detail, container, false)

        initializeViews(view)
        // This must run after initializeViews. Otherwise textViewDetail is still null and the text
        // is silently skipped.
        appendData()

        return view
    }

    override fun getNavigationTitle(): String? {
        // This is null while no stop is assigned.
        return stop?.title
    }

    private fun initializeViews(v: View) {
        textViewDetail = v.findViewById(R.id.stop_detail_text)
    }

    private fun appendData() {
        textViewDetail?.text = stop?.detailText
    }

}
