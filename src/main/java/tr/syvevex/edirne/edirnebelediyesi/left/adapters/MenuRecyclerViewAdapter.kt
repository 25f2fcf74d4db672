/*
 * Shows a list of menu entries, each row inflated from one layout with an icon and a title, and
 * reports row taps to an optional listener by position. onCreateViewHolder builds a
 * ViewHolderItem, and onBindViewHolder fills it from items and attaches the click handler. The
 * owner can replace items but must then notify the adapter itself.
 */
package tr.syvevex.edirne.edirnebelediyesi.left.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.left.models.LeftMenuItem

class MenuRecyclerViewAdapter(
    var items: ArrayList<LeftMenuItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * When null, taps on rows do nothing.
     */
    var itemSelectListener: OnItemSelectListener? = null

    interface OnItemSelectListener {
        fun selectedItem(atPosition: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_left_menu_item, parent, false)
        return ViewHolderItem(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderItem) {
            val item = items[position]
            holder.bindItems(item)
            holder.itemView.setOnClickListener {
                // Reports the position captured when this row was bound.
                itemSelectListener?.selectedItem(position)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imageView: ImageView = itemView.findViewById(R.id.image_view_icon)
        private val textView: TextView = itemView.findViewById(R.id.text_view_title)

        fun bindItems(item: LeftMenuItem) {
            // Holders are recycled, so without this clear a row whose item has no colorFilter
            // would keep the tint of the item bound there before. Color.parseColor throws
            // IllegalArgumentException on a string it cannot parse.
            imageView.clearColorFilter()
            item.colorFilter?.let {
                imageView.setColorFilter(Color.parseColor(it))
            }
            imageView.setImageResource(item.imageResourceId)
            textView.text = item.title
        }
    }
}
