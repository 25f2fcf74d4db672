/*
 * Builds a child bar with a title and a search icon. Tapping the title area pops a screen through
 * MainActivity. Tapping the search icon calls the listener's searchClicked, if a listener has been
 * assigned.
 */
package tr.syvevex.edirne.edirnebelediyesi.navigation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.activities.MainActivity

class SearchableChildNavigationBar(context: Context) : NavigationBar(context) {

    private lateinit var titleArea: LinearLayout
    lateinit var imageViewSearch: ImageView
    /**
     * This is optional: while it is null, search taps are ignored. It is read at click time, so it
     * may be assigned after construction.
     */
    var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun searchClicked()
    }

    init {

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.layout_searchable_child_navigation_bar, this, true)

        this.textViewTitle = findViewById(R.id.textViewTitle)
        this.imageViewSearch = findViewById(R.id.image_view_search)
        this.textViewTitle?.text = title

        // This layout uses the same wrapper id as the root bar, and here the whole wrapper acts as
        // the back control.
        titleArea = findViewById(R.id.rootNavigationBar_linearLayoutWrapper)
        titleArea.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (context is MainActivity) {
                    context.pop()
                }
            }
        })

        this.imageViewSearch.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                listener?.searchClicked()
            }
        })
    }
}
