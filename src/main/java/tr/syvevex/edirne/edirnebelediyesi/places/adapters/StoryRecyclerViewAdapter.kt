package tr.syvevex.edirne.edirnebelediyesi.places.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList

import tr.syvevex.edirne.edirnebelediyesi.R

/**
 * Shows StoryRecyclerViewItem entries as cells with a title, a circular Picasso-loaded image and
 * an optional background image, and reports taps as adapter positions. onCreateViewHolder inflates
 * the story item layout and pads the image by imagePadding, converted from dp. onBindViewHolder
 * attaches the tap handler and lets the holder fill the cell, passing showsBackground along.
 */
class StoryRecyclerViewAdapter(var items: ArrayList<StoryRecyclerViewItem>) : RecyclerView.Adapter<StoryRecyclerViewAdapter.ViewHolder>() {

    var showsBackground = false
    /**
     * Measured in dp and applied only when a holder is created, so a change reaches only holders
     * created afterwards.
     */
    var imagePadding: Int = 0
    private var context: Context? = null

    var itemSelectListener: OnItemSelectListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_story_item,parent,false)
        val imageView = v.findViewById<View>(R.id.story_item_image_view) as ImageView
        // Context has to be stored before dpToPx runs on the next line, because dpToPx reads
        // density from it. For example, an imagePadding of 5 at density 1.5 gives 7.5, which is
        // truncated to 7 pixels.
        context = parent.context
        val padding = dpToPx(imagePadding)
        imageView.setPadding(padding,padding,padding,padding)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return items.count()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.setOnClickListener {
            itemSelectListener?.selectedItem(position)
        }
        holder.bindItems(items[position],showsBackground )
    }

    // Falls back to the raw value when no display metrics are available
    private fun dpToPx(dp: Int) : Int{
        val density = context?.resources?.displayMetrics?.density ?: return dp
        return (dp * density).toInt()
    }

    class ViewHolder(itemView: View) :  RecyclerView.ViewHolder(itemView){
        private val imageView: CircleImageView? = itemView.findViewById(R.id.story_item_image_view)
        private val imageViewBackground: ImageView? = itemView.findViewById(R.id.story_item_image_red_background)
        private val textView: TextView? = itemView.findViewById(R.id.story_item_text_view)

        fun bindItems(item: StoryRecyclerViewItem, showsBackground: Boolean) {
            textView?.text = item.storyTitle
            // Unlike imagePadding, showsBackground is read on every bind, so toggling it takes
            // effect once the cells are rebound.
            if(showsBackground){
                imageViewBackground?.visibility = View.VISIBLE
            } else{
                imageViewBackground?.visibility = View.GONE
            }
            // Picasso rejects an empty path; a null one loads nothing, but cancels the holder's
            // pending load and clears the previous item's picture.
            if(item.storyImageUrl == "") return Picasso.get().load(null as String?).into(imageView)
            Picasso.get().load(item.storyImageUrl).fit().into(imageView)
        }
    }

    /**
     * Any type exposing these two values can be listed. An empty storyImageUrl leaves the cell
     * without a picture.
     */
    interface StoryRecyclerViewItem {
        val storyImageUrl: String
        val storyTitle: String
    }

    interface OnItemSelectListener {
        fun selectedItem(atPosition: Int)
    }
}
