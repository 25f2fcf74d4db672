/*
 * Pages through a list of image URLs, inflating one image page per URL and loading it with
 * Picasso. Each page's view doubles as its key object: instantiateItem returns the view,
 * isViewFromObject compares by equality, and destroyItem removes that same view.
 */
package tr.syvevex.edirne.edirnebelediyesi.newsAndAnnouncements.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.squareup.picasso.Picasso
import tr.syvevex.edirne.edirnebelediyesi.R

/**
 * items is a var so the owner can swap in a new list and then call notifyDataSetChanged.
 */
class NewsDetailViewPagerAdapter(var context: Context?, var items: ArrayList<String>) :
    PagerAdapter() {
    override fun isViewFromObject(view: View, anyObject: Any): Boolean {
        return view == anyObject
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = items[position]

        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_place_pager_item, container, false)
        val imageView = view.findViewById<ImageView>(R.id.place_viewpager_item_image_view)

        Picasso.get().load(image).into(imageView)

        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
