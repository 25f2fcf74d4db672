/*
 * Shows news and announcement models as a scrolling list, with one inflated row per model holding
 * a title and an image loaded through Picasso. Taps are passed on as a row position to whatever
 * OnItemSelectListener is set, and that position indexes items.
 */
package tr.syvevex.edirne.edirnebelediyesi.newsAndAnnouncements.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.newsAndAnnouncements.models.NewsAndAnnouncementsModel

class NewsAndAnnouncementsRecyclerViewAdapter(var items: ArrayList<NewsAndAnnouncementsModel>) :
    RecyclerView.Adapter<NewsAndAnnouncementsRecyclerViewAdapter.ViewHolder>() {

    /**
     * Optional; while it is null, taps on rows are ignored.
     */
    var itemSelectListener: OnItemSelectListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_news_and_announcements_item, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return items.count()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The listener is set again on every bind, so a recycled row reports the position it was
        // last bound to, not the one it was first created for.
        holder.itemView.setOnClickListener {
            itemSelectListener?.selectedItem(position)
        }
        holder.bindItems(items[position])
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imageView: ImageView? = itemView.findViewById(R.id.news_and_announcement_item_imageview)
        /**
         * Both lookups are nullable, so setting the title on a layout without this id does nothing
         * instead of failing.
         */
        private val textView: TextView? = itemView.findViewById(R.id.news_and_announcement_item_textview)

        fun bindItems(item: NewsAndAnnouncementsModel) {
            textView?.text = item.title
            // Null or empty image URLs are never handed to Picasso; a null path cancels the
            // holder's pending load and clears the previous item's picture.
            if (!item.image.isNullOrEmpty()) {
                Picasso.get().load(item.image).fit().into(this.imageView)
            } else {
                Picasso.get().load(null as String?).into(this.imageView)
            }
        }
    }

    interface OnItemSelectListener {
        /**
         * atPosition is the adapter position captured when the row was bound.
         */
        fun selectedItem(atPosition: Int)
    }

    interface StoryRecyclerViewItem {
        fun getStoryTitle(): String
        fun getStoryImageUrl(): String
    }
}
