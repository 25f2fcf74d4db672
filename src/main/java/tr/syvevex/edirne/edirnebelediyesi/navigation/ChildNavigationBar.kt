/*
 * Builds a navigation bar with a title and a back arrow by inflating its layout into itself.
 * Tapping the arrow pops a screen through MainActivity.
 */
package tr.syvevex.edirne.edirnebelediyesi.navigation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.activities.MainActivity

open class ChildNavigationBar(context: Context) : NavigationBar(context) {
    internal lateinit var imageViewBack: ImageView

    init {

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing attachToRoot true makes the inflated views children of this bar, so the
        // findViewById calls that follow find them.
        inflater.inflate(R.layout.layout_child_navigation_bar, this, true)

        this.textViewTitle = findViewById(R.id.childNavigationBar_textViewTitle)
        this.textViewTitle?.text = title

        this.imageViewBack = findViewById(R.id.childNavigationBar_imageViewBack)
        this.imageViewBack.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                // In any other host context the tap has no effect.
                if (context is MainActivity) {
                    context.pop()
                }
            }
        })
    }
}
