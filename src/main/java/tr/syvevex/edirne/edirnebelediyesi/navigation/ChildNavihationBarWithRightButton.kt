/*
 * Builds a child navigation bar with a title, a back arrow that pops through MainActivity, and a
 * right-hand image. No listener or icon is set on the right image here. It is public, so any click
 * behavior for it must be added from outside the class.
 */
package tr.syvevex.edirne.edirnebelediyesi.navigation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.activities.MainActivity

class ChildNavihationBarWithRightButton(context: Context) : NavigationBar(context) {
    lateinit var imageViewBack: ImageView
    lateinit var imageViewRight: ImageView

    init {

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with attachToRoot true lets the ids below resolve inside this bar.
        inflater.inflate(R.layout.layout_child_navigation_bar_with_right_button, this, true)

        this.textViewTitle = findViewById(R.id.childNavigationBar_textViewTitle)
        this.textViewTitle?.text = title

        this.imageViewBack = findViewById(R.id.childNavigationBar_imageViewBack)
        this.imageViewBack.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                // Back taps do nothing unless the bar lives in a MainActivity.
                if (context is MainActivity) {
                    context.pop()
                }
            }
        })

        this.imageViewRight = findViewById(R.id.childNavigationBar_imageViewRightButton)
    }


}
