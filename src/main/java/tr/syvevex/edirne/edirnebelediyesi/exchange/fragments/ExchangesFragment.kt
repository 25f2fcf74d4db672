/*
 * Screen listing exchange rates with pull-to-refresh. onCreateView looks up the views, attaches an
 * empty adapter and only then starts the first load, since the load callback writes into that
 * adapter and the refresh layout. Each load shows the progress bar and asks ExchangeManager for
 * rates. On completion it stops both spinners, swaps the adapter's list and redraws. Column
 * headers and the navigation title come from localized UI texts through the BaseFragment
 * overrides.
 */
package tr.syvevex.edirne.edirnebelediyesi.exchange.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.base.BaseFragment
import tr.syvevex.edirne.edirnebelediyesi.exchange.adapters.ExchangeRecyclerViewAdapter
import tr.syvevex.edirne.edirnebelediyesi.exchange.managers.ExchangeManager
import tr.syvevex.edirne.edirnebelediyesi.language.models.UITextKey

class ExchangesFragment : BaseFragment() {

    private var recyclerView: RecyclerView? = null
    private var recyclerViewAdapter: ExchangeRecyclerViewAdapter? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var textViewBuyTitle: TextView? = null
    private var textViewSellTitle: TextView? = null
    /**
     * Each fragment instance creates its own manager.
     */
    private var manager: ExchangeManager = ExchangeManager()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_exchanges, container, false)
        initializeViews(view)
        initializeRecyclerView()
        loadData()
        return view
    }

    fun initializeViews(view: View) {
        recyclerView = view.findViewById(R.id.exchange_recycler_view)
        textViewBuyTitle = view.findViewById(R.id.exchange_text_view_buy)
        textViewSellTitle = view.findViewById(R.id.exchange_text_view_sell)
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh)
        // A pull gesture reruns the same load, and the callback turns the refresh spinner back
        // off.
        swipeRefreshLayout?.setOnRefreshListener {
            loadData()
        }
    }

    private fun initializeRecyclerView() {
        recyclerView?.layoutManager = LinearLayoutManager(context)
        // Starts with an empty list so the RecyclerView has an adapter before any data arrives.
        recyclerViewAdapter = ExchangeRecyclerViewAdapter(ArrayList())
        recyclerView?.adapter = recyclerViewAdapter
    }

    fun loadData() {
        showProgressBar()
        manager.getExchanges { exchanges ->
            swipeRefreshLayout?.isRefreshing = false
            hideProgressBar()
            // Replaces the list reference rather than merging it. notifyDataSetChanged then
            // rebinds every row, because the adapter tracks no individual changes.
            recyclerViewAdapter?.items = exchanges
            recyclerViewAdapter?.notifyDataSetChanged()
        }
    }
    override fun updateLanguageTexts() {
        super.updateLanguageTexts()
        // Sets the buy and sell column headers in the current UI language.
        textViewBuyTitle?.text = UITextKey.Buy.localized
        textViewSellTitle?.text = UITextKey.Sell.localized
    }
    override fun getNavigationTitle(): String? {
        return UITextKey.ExchangeRates.localized
    }
}
