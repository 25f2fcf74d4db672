/*
 * Shows one page of text with one picture, picked by type and filled from PageContentManager.
 * onCreateView finds the views and calls loadData. loadData shows a progress bar and asks the
 * manager for content. Its callback stores the model, copies the title, header and body into the
 * text views, loads the first image with Picasso and stops the refresh spinner. A pull to refresh
 * runs the same load again. Set type before the view is created, because loadData reads it there.
 */
package tr.syvevex.edirne.edirnebelediyesi.pagecontent

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.squareup.picasso.Picasso
import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.base.BaseFragment
import tr.syvevex.edirne.edirnebelediyesi.language.models.UITextKey
import tr.syvevex.edirne.edirnebelediyesi.navigation.NavigationBar
import tr.syvevex.edirne.edirnebelediyesi.navigation.RootNavigationBar

class PageContentFragment: BaseFragment()  {

    /**
     * Read-only view of a page that the server models fill in; contentImages is a non-null list
     * that may be empty.
     */
    interface PageContentFragmentModel {
        val contentTitle: String?
        val contentHeaderText: String?
        val contentBodyText: String?
        val contentImages: ArrayList<String>
    }

    private val manager = PageContentManager()
    private var model : PageContentFragmentModel? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var textViewTitle: TextView? = null
    private var textViewHeader: TextView? = null
    private var textViewSummary: TextView? = null
    private var imageView: ImageView? = null
    /**
     * Chooses the request, the navigation title and the bar; it defaults to AboutIpaProject.
     */
    var type: PageContentType = PageContentType.AboutIpaProject

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_page_content, container, false)
        initializeViews(view)
        loadData()
        return view
    }

    override fun getNavigationTitle(): String? {
        // This when is exhaustive over the enum, so adding a PageContentType will not compile
        // until it gets a title here.
        return when(type) {
            PageContentType.PresidentMessage -> UITextKey.PresidentsMessage.localized
            PageContentType.AboutIpaProject -> UITextKey.AboutIpaProject.localized
        }
    }

    override fun getCustomNavigationBar(context: Context): NavigationBar {
        return when(type) {
            PageContentType.PresidentMessage ->  RootNavigationBar(context)
            PageContentType.AboutIpaProject -> RootNavigationBar(context)
        }
    }

    fun initializeViews(view: View) {
        this.textViewTitle = view.findViewById(R.id.page_content_text_view_title)
        this.textViewHeader = view.findViewById(R.id.page_content_text_view_header_text)
        this.textViewSummary = view.findViewById(R.id.page_content_text_view_summary)
        this.imageView = view.findViewById(R.id.page_content_image_view)
        this.swipeRefreshLayout = view.findViewById(R.id.swipe_refresh)
        // Pull to refresh runs loadData again; the callback in loadData resets isRefreshing.
        this.swipeRefreshLayout?.setOnRefreshListener { loadData() }
    }

    fun loadData() {
        showProgressBar()
        // On a failed request the model is null, so appendData writes null text and loads no
        // image.
        manager.getPageContent(type) { model ->
            hideProgressBar()
            this.model = model
            appendData()
            this.swipeRefreshLayout?.isRefreshing = false
        }
        // Runs when the request starts, not in the callback; the about page hides its title view.
        if (type == PageContentType.AboutIpaProject) {
            this.textViewTitle?.visibility = View.GONE
        }
    }

    private fun appendData() {
        this.textViewTitle?.text = this.model?.contentTitle
        this.textViewHeader?.text = this.model?.contentHeaderText
        this.textViewSummary?.text = this.model?.contentBodyText

        // Falls back to an empty list when the model is null, so Picasso is called only when there
        // is at least one URL, and only the first one is shown.
        var images = this.model?.contentImages ?: ArrayList()
        if(images.size > 0)
        {
            Picasso.get()
                .load(images.first())
                .into(this.imageView)
        }
    }
}
