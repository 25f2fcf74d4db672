/*
 * Shows the detail of one news item or announcement. It takes a ContentModel, asks NewsManager for
 * the full detail by its id, and then fills the date, title, summary, body and an image pager with
 * indicator tabs. onCreateView runs its steps in order: views first, then the pager adapter, then
 * the load. Each step reads fields that the step before it set. The bar title depends on the
 * content type, and the right button shares the model's url as plain text.
 */
package tr.syvevex.edirne.edirnebelediyesi.newsAndAnnouncements.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.base.BaseFragment
import tr.syvevex.edirne.edirnebelediyesi.language.models.UITextKey
import tr.syvevex.edirne.edirnebelediyesi.navigation.ChildNavihationBarWithRightButton
import tr.syvevex.edirne.edirnebelediyesi.navigation.NavigationBar
import tr.syvevex.edirne.edirnebelediyesi.newsAndAnnouncements.managers.NewsManager
import tr.syvevex.edirne.edirnebelediyesi.newsAndAnnouncements.models.ContentModel
import tr.syvevex.edirne.edirnebelediyesi.newsAndAnnouncements.models.ContentType
import tr.syvevex.edirne.edirnebelediyesi.newsAndAnnouncements.adapters.NewsDetailViewPagerAdapter

class ContentDetailFragment : BaseFragment() {

    /**
     * This must be set before the view is created, because loadData reads its id during
     * onCreateView; the fetched detail later replaces it.
     */
    var model: ContentModel? = null
    private val manager = NewsManager()

    private var viewPager: ViewPager? = null
    private var viewPagerAdapter: NewsDetailViewPagerAdapter? = null

    /////////////////////////////////////////////////////////////////////////
    // Views

    private var textViewDate: TextView? = null
    private var textViewTitle: TextView? = null
    private var textViewHeader: TextView? = null
    private var textViewSummary: TextView? = null

    /////////////////////////////////////////////////////////////////////////
    // Life Cycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_news_detail, container, false).also {
            initializeViews(it)
            initViewPager()
            loadData()
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // Texts

    override fun getNavigationTitle(): String? {
        // A null model or a null contentType falls to the else branch, so only ContentType.News
        // gives the news title; every other value, including null, gives the announcement title.
        model?.contentType.let {
            when (it) {
                ContentType.News -> return UITextKey.NewsDetail.localized
                else -> {}
            }
        }
        return UITextKey.AnnouncementDetail.localized
    }

    override fun getCustomNavigationBar(context: Context): NavigationBar {
        return ChildNavihationBarWithRightButton(context).apply {
            imageViewRight.setOnClickListener {
                // Does nothing when the model has no url; otherwise the url is sent through a
                // text/plain share chooser.
                model?.url?.let { sharedUrl ->
                    val intent = Intent()
                    intent.action = Intent.ACTION_SEND
                    intent.type = "text/plain"
                    intent.putExtra(Intent.EXTRA_TEXT, sharedUrl)
                    startActivity(Intent.createChooser(intent, ""))
                }
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // Views

    fun initializeViews(view: View) {
        textViewDate = view.findViewById(R.id.news_detail_text_view_date)
        textViewTitle = view.findViewById(R.id.news_detail_text_view_title)
        textViewHeader = view.findViewById(R.id.news_detail_text_view_header_text)
        textViewSummary = view.findViewById(R.id.news_detail_text_view_summary)

        // Linking the TabLayout makes its tabs follow the pager's pages, one tab per image.
        viewPager = view.findViewById<ViewPager>(R.id.news_detail_view_pager).apply {
            view.findViewById<TabLayout>(R.id.news_detail_view_pager_indicator).setupWithViewPager(this)
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // Data

    private fun initViewPager() {
        // The adapter starts empty and appendData fills it once the detail arrives, so the pager
        // has no pages until then.
        viewPagerAdapter = NewsDetailViewPagerAdapter(context, ArrayList())
        viewPager?.adapter = viewPagerAdapter
    }

    fun loadData() {
        showProgressBar()
        // With no model or no id, no request is made and the callback never runs.
        this.model?.id?.let {
            this.manager.getNewsDetail(it) { newsModel ->
                this.hideProgressBar()
                // The fetched detail replaces the model, so the share button and appendData then
                // use its fields.
                model = newsModel
                appendData()
            }
        }
    }

    private fun appendData() {
        textViewDate?.text = model?.formattedDate
        textViewTitle?.let { it.text = model?.title }
        // The header view gets the summary, and the summary view gets the HTML-formatted body.
        textViewHeader?.text = model?.summary
        textViewSummary?.text = model?.htmlFormattedBody
        // A null image set becomes an empty list, which leaves the pager with zero pages.
        viewPagerAdapter?.items = model?.detailImageSet ?: ArrayList()
        viewPagerAdapter?.notifyDataSetChanged()
    }
}
