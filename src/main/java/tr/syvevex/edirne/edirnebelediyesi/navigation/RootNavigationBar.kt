/*
 * Builds the top-level navigation bar. It inflates its layout into itself, shows the title, and
 * opens the MainActivity left menu when the title wrapper is tapped.
 */
package tr.syvevex.edirne.edirnebelediyesi.navigation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.activities.MainActivity

class RootNavigationBar(context: Context) : NavigationBar(context) {

    internal lateinit var titleArea: LinearLayout

    init {

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.layout_root_navigation_bar, this, true)

        this.textViewTitle = findViewById(R.id.rootNavigationBar_textViewTitle)
        this.textViewTitle?.text = title
        titleArea = findViewById(R.id.rootNavigationBar_linearLayoutWrapper)
        // The listener sits on the wrapper rather than the text, so a tap anywhere in that area
        // counts. Outside MainActivity these taps do nothing.
        titleArea.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (context is MainActivity) {
                    context.showLeftMenu()
                }
            }
        })
    }
}
