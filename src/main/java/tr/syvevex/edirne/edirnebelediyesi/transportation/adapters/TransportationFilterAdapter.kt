/*
 * Shows filter entries as fixed-width grid cells, each with a title and a Picasso-loaded image,
 * and reports taps by position. An item only needs to expose a title and an image URL through
 * GridFilterItem. The owner sets items, itemWidth and itemSelectListener. The width is applied
 * when a cell is created, binding fills the text and image, and a tap hands the bound position to
 * the listener.
 */
package tr.syvevex.edirne.edirnebelediyesi.transportation.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import tr.syvevex.edirne.edirnebelediyesi.R

class TransportationFilterAdapter(var items: ArrayList<GridFilterItem>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This is the pixel width given to each new cell. It is read only in onCreateViewHolder, so it
     * must be set before cells are created.
     */
    var itemWidth = 200
    var itemSelectListener: OnItemSelectListener? = null

    interface OnItemSelectListener {
        fun selectedItem(atPosition: Int)
    }

    interface GridFilterItem {
        val filterImageUrl: String?
        val filterTitle: String?
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = LayoutInflater.from(parent.context).inflate(R.layout.layout_transportation_filter_item, parent, false)

        val layoutParams = layout.layoutParams
        layoutParams.width = itemWidth
        layout.layoutParams = layoutParams

        return ViewHolder(layout)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only this adapter's own ViewHolder is bound; any other holder type is left untouched.
        when (holder) {
            is ViewHolder -> {
                val item = this.items[position]
                holder.bindItems(item)
                // The position is the one captured at bind time. While itemSelectListener is null,
                // taps go nowhere.
                holder.itemView.setOnClickListener { itemSelectListener?.selectedItem(position) }
            }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imageView: ImageView = itemView.findViewById(R.id.transportation_filter_item_image)
        private val textView: TextView = itemView.findViewById(R.id.place_group_filter_item_text)

        fun bindItems(item: GridFilterItem) {
            textView.text = item.filterTitle
            Picasso.get().load(item.filterImageUrl).into(imageView)
        }
    }

}
