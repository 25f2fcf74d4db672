/*
 * Shows a list of PlaceModel entries as fixed-width cells, each with a title and a Picasso-loaded
 * image, and reports taps back as adapter positions. onCreateViewHolder inflates the shared story
 * item layout and forces its width to itemWidth. onBindViewHolder then fills the cell from places
 * and attaches the tap handler.
 */
package tr.syvevex.edirne.edirnebelediyesi.places.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import java.util.ArrayList

import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.places.models.PlaceModel

class PlacesGridRecyclerViewAdapter(var places: ArrayList<PlaceModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var context: Context? = null

    var itemSelectListener: OnItemSelectListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_story_item,parent,false)
        val layoutParams = v.layoutParams
        // Layout params width is in pixels, so the default of 200 is not scaled by screen density.
        // itemWidth is read only here, so changing it later affects only cells created afterwards.
        layoutParams.width = itemWidth
        v.layoutParams = layoutParams
        return ViewHolderStory(v)
    }

    override fun getItemCount(): Int {
        return places.count()
    }

    var itemWidth : Int = 200
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderStory){
            holder.bindItems(places[position])
            // The closure keeps the position from this bind, so it stays correct only until the
            // list changes without the cell being rebound. The listener gets an index into places,
            // not the item itself.
            holder.itemView.setOnClickListener {
                itemSelectListener?.selectedItem(position)
            }
        }
    }


    inner class ViewHolderStory(itemView: View) :  RecyclerView.ViewHolder(itemView){

        private val imageView: ImageView? = itemView.findViewById(R.id.story_item_image_view)
        private val textView: TextView? = itemView.findViewById(R.id.story_item_text_view)

        fun bindItems(item: PlaceModel) {
            textView?.text = item.storyTitle
            // Picasso rejects an empty path, so blank URLs skip the load; a null one cancels the
            // cell's pending load and clears the previous place's picture.
            if (item.storyImageUrl.isNotEmpty()) {
                Picasso.get().load(item.storyImageUrl).fit().into(imageView)
            } else {
                Picasso.get().load(null as String?).into(imageView)
            }
        }
    }

    interface OnItemSelectListener {
        fun selectedItem(atPosition: Int)
    }
}
