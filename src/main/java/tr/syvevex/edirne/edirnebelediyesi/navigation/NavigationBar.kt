/*
 * Base bar whose title property reads and writes whatever title view a subclass assigns after
 * inflating its layout.
 */
package tr.syvevex.edirne.edirnebelediyesi.navigation

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

open class NavigationBar : LinearLayout {

    protected var textViewTitle: TextView? = null

    constructor(context: Context) : super(context) {}

    var title: String?
        get() = this.textViewTitle?.text.toString()
        set(title) {
            this.textViewTitle?.text = title
        }
}
