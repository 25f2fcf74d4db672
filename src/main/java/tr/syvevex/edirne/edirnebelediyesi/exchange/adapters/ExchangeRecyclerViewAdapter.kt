/*
 * Shows exchange rates in a RecyclerView, one row per ExchangeModel with its buy price, sell price
 * and currency name. The owner replaces the public items list and then calls notifyDataSetChanged,
 * because the adapter never notifies itself. Each ViewHolder finds its three text views once when
 * created, and bindItems fills them and shades the row by its position.
 */
package tr.syvevex.edirne.edirnebelediyesi.exchange.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.exchange.models.ExchangeModel

class ExchangeRecyclerViewAdapter(var items: ArrayList<ExchangeModel>)
    : RecyclerView.Adapter<ExchangeRecyclerViewAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_exchange_item, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position is passed along only so the holder can alternate row backgrounds.
        holder.bindItems(items[position], position)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * These are nullable because findViewById returns null when the layout lacks the id, and
         * the safe calls in bindItems then skip that field.
         */
        private var textViewBuyPrice: TextView? = null
        private var textViewSellPrice: TextView? = null
        private var textViewcurrencyName: TextView? = null

        init {
            textViewBuyPrice = itemView.findViewById(R.id.exchange_item_buy_price)
            textViewSellPrice = itemView.findViewById(R.id.exchange_item_sell_price)
            textViewcurrencyName = itemView.findViewById(R.id.exchange_item_currency_name)
        }


        fun bindItems(item: ExchangeModel, position: Int) {
            textViewBuyPrice?.text = item.buy
            textViewSellPrice?.text = item.sell
            textViewcurrencyName?.text = item.title

            // alternate row background colors

            if (position % 2 == 0) {
                // Even positions such as 0 and 2 get opaque white and odd ones such as 1 get
                // transparent. Both branches set a color because recycled holders would otherwise
                // keep the previous row's shade.
                itemView.setBackgroundColor(Color.parseColor("#ffffffff"))
            } else {
                itemView.setBackgroundColor(Color.parseColor("#00000000")); // with an alpha of total transparent
            }
        }
    }
}
