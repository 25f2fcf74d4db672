/*
 * Shows events as cards with a title, a date and an image, sizes each card to itemWidth and
 * reports a tapped card's position to itemSelectListener. The hosting code replaces events and
 * calls notifyDataSetChanged to change the list.
 */
package tr.syvevex.edirne.edirnebelediyesi.events.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.events.models.ContentModel

class EventsRecyclerViewAdapter(events: ArrayList<ContentModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var itemSelectListener: OnItemSelectListener? = null
    var events: ArrayList<ContentModel> = events
    /**
     * This value is read only in onCreateViewHolder, so it must be set before views are created; a
     * new value does not resize existing cards.
     */
    var itemWidth: Int = 200

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_event_item, parent, false)
        val layoutParams = view.layoutParams
        layoutParams.width = itemWidth
        view.layoutParams = layoutParams

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return this.events.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound, though onCreateViewHolder only ever creates
        // this ViewHolder.
        if (holder is ViewHolder) {
            holder.bindItems(this.events[position])
            // The listener reports the position the holder was bound with, and receivers use it to
            // index events directly.
            holder.itemView.setOnClickListener { itemSelectListener?.selectedItem(position) }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The views are nullable, so a layout that lacks one of these ids leaves that field blank
         * instead of throwing.
         */
        private val imageView: ImageView? = itemView.findViewById<ImageView>(R.id.event_item_image_view)
        private val textViewTitle: TextView? = itemView.findViewById<TextView>(R.id.event_item_text_view_title)
        private val textViewDate: TextView? = itemView.findViewById<TextView>(R.id.event_item_text_view_date)

        fun bindItems(item: ContentModel) {
            textViewTitle?.text = item.title
            textViewDate?.text = item.formattedDate
            // fit() scales the image to the ImageView's measured size, so Picasso waits for layout
            // before it decodes the image.
            Picasso.get().load(item.image).fit().into(imageView)
        }
    }

    interface OnItemSelectListener {
        fun selectedItem(atPosition: Int)
    }
}
