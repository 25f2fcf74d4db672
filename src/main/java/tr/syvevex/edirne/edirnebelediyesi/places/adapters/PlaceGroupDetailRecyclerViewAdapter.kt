/*
 * Builds a scrolling detail list for one guide entry. Row 0 is a video header when the data source
 * reports a video and a photo header otherwise, row 1 is an expandable description, and each later
 * row shows one category with a horizontal list of its places. getItemViewType picks a type number
 * by position, onCreateViewHolder inflates the layout for that number, and onBindViewHolder sends
 * each holder its data based on the holder's class. Taps on a category's "show all" control and on
 * a nested place both go to the single listener.
 */
package tr.syvevex.edirne.edirnebelediyesi.places.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.JzvdStd

import com.squareup.picasso.Picasso

import java.util.ArrayList

import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.language.models.UITextKey
import tr.syvevex.edirne.edirnebelediyesi.places.fragments.GuideFragment
import tr.syvevex.edirne.edirnebelediyesi.places.models.PlaceCategory
import tr.syvevex.edirne.edirnebelediyesi.places.models.PlaceModel

/**
 * With a null dataSource the list still reports two rows, but binding does nothing, so those rows
 * keep whatever their layouts show.
 */
class PlaceGroupDetailRecyclerViewAdapter(var dataSource: GuideFragment.GuideFragmentDataSource?): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Captured from the parent in onCreateViewHolder and handed to holders when they bind, so it
     * stays null until the first view holder exists.
     */
    private var context: Context? = null

    /**
     * The category overload fires from a row's "show all" control, and the place overload fires
     * when an item in a row's nested list is tapped.
     */
    interface OnSelectListener {
        fun selected(category: PlaceCategory)
        fun selected(place: PlaceModel)
    }

    var listener: OnSelectListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context

        val viewHolder: RecyclerView.ViewHolder
        // These numbers must match getItemViewType. Any value other than 0, 1 or 2 inflates a
        // category row.
        if(viewType == 0) {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_group_detail_header_video_item,parent, false)
            viewHolder = ViewHolderVideoHeader(view)
        } else if(viewType == 1) {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_group_detail_header_item,parent, false)
            viewHolder = ViewHolderPhotoHeader(view)
        } else if(viewType == 2){
            val view = LayoutInflater.from(context).inflate(R.layout.layout_group_detail_description_item,parent, false)
            viewHolder = ViewHolderDescriptionHeader(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_group_detail_category_item,parent, false)
            viewHolder = ViewHolderCategory(view)
        }

        return viewHolder
    }


    // 0: video header, 1: photo header, 2: description, 3: category row
    override fun getItemViewType(position: Int): Int {
        if(position == 0 ) {
            if(dataSource?.hasVideo() == true) {
                return 0
            }
            return 1
        } else if(position == 1) {
            return 2
        }
        return 3
    }

    // Header and description rows come before the categories
    override fun getItemCount(): Int {
        return 2 + (dataSource?.sourceCategories?.size ?: 0)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Returns before binding anything, so a recycled view keeps the content from its last
        // bind.
        val dataSource = this.dataSource ?: return
        if(holder is ViewHolderVideoHeader) {
            holder.bindItems(dataSource, context)
        } else if(holder is ViewHolderPhotoHeader ) {
            holder.bindItems(dataSource)
        } else if(holder is ViewHolderDescriptionHeader) {
            holder.bindItems(dataSource)
        } else if(holder is ViewHolderCategory) {
            // The first two positions are the header and description rows, so position 2 maps to
            // index 0 and position 4 maps to index 2. This stays in range only while
            // sourceCategories has not shrunk since getItemCount was last read.
            val category = dataSource.sourceCategories[position - 2]
            holder.bindItems(category, context)
        }
    }

    inner class ViewHolderVideoHeader(itemView: View): RecyclerView.ViewHolder(itemView) {
        val player: JzvdStd? = itemView.findViewById<JzvdStd>(R.id.videoplayer)
        fun bindItems(item: GuideFragment.GuideFragmentDataSource, context: Context?) {
            // Without a context, the player is neither set up nor given a thumbnail.
            if(context == null) return
            // A missing URL is passed to the player as an empty string.
            val videoUrl = item.headerVideoUrl ?: ""
            player?.setUp(videoUrl,"",0)
            // The thumbnail is read from the adapter's dataSource rather than from item, but when
            // called from onBindViewHolder both refer to the same object.
            Picasso.get().load(dataSource?.videoImage).into(player?.thumbImageView)
        }
    }

    inner class ViewHolderPhotoHeader(itemView: View) : RecyclerView.ViewHolder(itemView){
        private val imageViewHeader = itemView.findViewById<ImageView>(R.id.group_detail_header_item_photo)

        fun bindItems(item: GuideFragment.GuideFragmentDataSource) {
            Picasso.get().load(item.headerPhoto).into(imageViewHeader)
        }
    }

    inner class ViewHolderDescriptionHeader(itemView: View): RecyclerView.ViewHolder(itemView) {
        val textViewDescripton = itemView.findViewById<TextView>(R.id.description)
        val buttonMore = itemView.findViewById<TextView>(R.id.button_more)
        /**
         * True means the text is collapsed and the next tap expands it. showMore and showLess flip
         * this flag.
         */
        var expandable = true
        val viewGradient = itemView.findViewById<View>(R.id.view_gradient)

        fun bindItems(item: GuideFragment.GuideFragmentDataSource) {
            textViewDescripton?.text = item.headerSummary
            buttonMore?.text = UITextKey.ReadMore.getLocalized()
            // Line count is only known after layout
            textViewDescripton?.post(Runnable {
                // The threshold of 5 matches the line cap that showLess restores. Text that fits
                // within it hides the button and the gradient and gets no click handler.
                if (textViewDescripton!!.lineCount <= 5) {
                    buttonMore?.visibility = View.GONE
                    viewGradient?.visibility = View.INVISIBLE
                } else {
                    buttonMore?.setOnClickListener {
                        if(expandable) {
                            showMore()
                        } else {
                            showLess()
                        }
                    }
                }
            })
        }

        fun showMore() {
            // Int.MAX_VALUE removes the line cap so the full summary shows.
            itemView.findViewById<TextView>(R.id.description).maxLines = Int.MAX_VALUE
            expandable = false
            viewGradient?.visibility = View.INVISIBLE
            buttonMore?.text = UITextKey.ShowLess.getLocalized()
        }
        fun showLess() {
            itemView.findViewById<TextView>(R.id.description).maxLines = 5
            expandable = true
            viewGradient?.visibility = View.VISIBLE
            buttonMore?.text = UITextKey.ReadMore.getLocalized()
        }
    }

    /**
     * Acts as the nested adapter's selection listener so it can turn a tapped index back into a
     * place from its own category.
     */
    inner class ViewHolderCategory(itemView: View): RecyclerView.ViewHolder(itemView), StoryRecyclerViewAdapter.OnItemSelectListener {
        private val textViewCategoryName = itemView.findViewById<TextView>(R.id.category_item_text_view_category)
        private val textViewShowAll = itemView.findViewById<TextView>(R.id.category_item_text_view_show_all)
        val recyclerView = itemView.findViewById<RecyclerView>(R.id.place_group_detail_recycler_view)
        private val linearLayoutShowall = itemView.findViewById<LinearLayout>(R.id.category_item_ll_show_all)
        private var recyclerViewAdapter: StoryRecyclerViewAdapter? = null
        private var category: PlaceCategory? = null

        private var context: Context? = null

        /**
         * Kept so the next bind of this holder can detach the previous listener before adding a
         * new one.
         */
        internal var layoutChangeListener: View.OnLayoutChangeListener? = null


        fun bindItems(category: PlaceCategory, context: Context?) {
            this.category = category
            this.context = context

            // The first bind creates the nested adapter. Later binds of a recycled holder reuse it
            // by swapping its items and refreshing it. Both paths cast places to an ArrayList,
            // which throws at runtime if places is some other list type.
            if(recyclerViewAdapter == null) {
                initRecyclerView(category)
            } else {
                recyclerViewAdapter?.items = category.places as ArrayList<StoryRecyclerViewAdapter.StoryRecyclerViewItem>
                recyclerViewAdapter?.notifyDataSetChanged()
            }
            textViewCategoryName?.text = category.titleWithCount
            // Hidden again on every bind so a recycled row does not keep an earlier category's
            // state. The layout listener below can reveal it.
            linearLayoutShowall?.visibility = View.GONE
            textViewShowAll?.text = UITextKey.ShowAll.getLocalized()
            linearLayoutShowall?.setOnClickListener {
                listener?.selected(category)
            }


            // Show "show all" only when the row's content overflows. A listener from an earlier
            // bind that has not run yet is removed first.
            recyclerView?.removeOnLayoutChangeListener(layoutChangeListener)
            // The listener detaches itself on its first call, so overflow is checked once per
            // bind, after the nested list has been measured.
            layoutChangeListener =  View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _  ->
                recyclerView?.removeOnLayoutChangeListener(layoutChangeListener)
                if (isRecyclerScrollable(recyclerView)) {
                    linearLayoutShowall?.visibility = View.VISIBLE
                }
            }

            recyclerView?.addOnLayoutChangeListener(layoutChangeListener)

        }

        internal fun isRecyclerScrollable(rv: RecyclerView?): Boolean {
            return if (rv != null) {
                // Overflow on either axis counts. For example, a content range of 1200 px in a
                // 1000 px wide view returns true.
                rv.computeHorizontalScrollRange() > rv.width || rv.computeVerticalScrollRange() > rv.height
            } else false
        }

        private fun initRecyclerView(category: PlaceCategory) {
            // Lays out the places horizontally and not reversed, matching the horizontal overflow
            // check above.
            recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false)
            recyclerViewAdapter = StoryRecyclerViewAdapter(category.places as ArrayList< StoryRecyclerViewAdapter.StoryRecyclerViewItem>)
            recyclerView?.adapter = recyclerViewAdapter
            // Setting this lets taps in the nested list reach selectedItem.
            recyclerViewAdapter?.itemSelectListener = this
        }

        override fun selectedItem(atPosition: Int) {
            // Taps that arrive before any category has been bound are ignored.
            if(category == null) return
            // atPosition indexes the bound category's places.
            listener?.selected(category!!.places[atPosition])
        }
    }
}
