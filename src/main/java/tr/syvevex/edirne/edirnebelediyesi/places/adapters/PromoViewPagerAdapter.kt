/*
 * Builds one promo page per PlaceModel for a ViewPager, showing the photo, title and summary plus
 * a localized discover button whose tap is reported with the page's position. Each page view is
 * added to the container in instantiateItem and returned as that page's key. That is why
 * isViewFromObject compares the view with the key and destroyItem removes the same view.
 */
package tr.syvevex.edirne.edirnebelediyesi.places.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.squareup.picasso.Picasso

import java.util.ArrayList

import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.language.models.UITextKey
import tr.syvevex.edirne.edirnebelediyesi.places.models.PlaceModel

class PromoViewPagerAdapter(var context: Context?, var items: ArrayList<PlaceModel>) : PagerAdapter() {
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }


    override fun getCount(): Int {
        return items.count()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val item = items[position]
        // Inflated with attachToRoot false so the view is added to the container only once,
        // explicitly, just before it is returned.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_promo_pager_item,container,false)

        val imageView = view.findViewById<ImageView>(R.id.promo_item_image_view)
        val textViewTitle: TextView = view.findViewById(R.id.promo_item_text_view_title)
        val textViewText: TextView = view.findViewById(R.id.promo_item_text_view_text)
        val buttonDiscover : TextView = view.findViewById(R.id.promo_item_button_discover)
        Picasso.get().load(item.photo).into(imageView)
        textViewTitle.text = item.title
        textViewText.text = item.summary
        buttonDiscover.text = UITextKey.Discover.localized
        buttonDiscover.setOnClickListener {
            // Passes this adapter along with the position captured when the page was created.
            itemSelectListener?.promoViewPagerAdapter(this,position)
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    var itemSelectListener: ItemSelectListener? = null

    interface ItemSelectListener {
        fun promoViewPagerAdapter(promoViewPagerAdapter: PromoViewPagerAdapter, selectedItematPosition: Int)
    }
}
