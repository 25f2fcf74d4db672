/*
 * Builds the app's root navigation bar by inflating its layout into itself, binding the title and
 * search views, and making the title area open the left menu. The search image view is public, so
 * other code can attach its own behaviour, while the title area stays private.
 */
package tr.syvevex.edirne.edirnebelediyesi.navigation

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.activities.MainActivity

/**
 * Root navigation bar.
 */
class SearchableRootNavigationBar(context: Context) : NavigationBar(context) {

    lateinit var imageViewSearch: ImageView
    private lateinit var titleArea: LinearLayout

    init {
        // Inflate the layout for this bar
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing true attaches the layout's views as children of the bar, which the findViewById
        // calls below rely on.
        inflater.inflate(R.layout.layout_searchable_root_navigation_bar, this, true)

        //////////////////////////////////////////////////////////////////////////////////
        // Set views
        this.textViewTitle = findViewById(R.id.text_view_title)
        this.imageViewSearch = findViewById(R.id.image_view_search)
        this.titleArea = findViewById(R.id.rootNavigationBar_linearLayoutWrapper)

        this.textViewTitle?.text = this.title
        
        //////////////////////////////////////////////////////////////////////////////////
        // Left Navigation Button
        this.titleArea.setOnClickListener {
            // The tap only opens the menu when the bar was built with a MainActivity context; with
            // any other context it does nothing.
            if (context is MainActivity) {
                context.showLeftMenu()
            }
        }
    }
}
