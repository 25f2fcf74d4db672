/*
 * A LinearLayout that inflates the transportation marker layout into itself and keeps its title
 * and description text views for callers to fill in.
 */
package tr.syvevex.edirne.edirnebelediyesi.transportation.views

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import tr.syvevex.edirne.edirnebelediyesi.R

class TransportationMarkerView(context: Context) : LinearLayout(context) {

    var textViewTitle: TextView? = null
    var textViewDescription: TextView? = null

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With this as root and attachToRoot true, the inflated children go directly under this
        // view, so findViewById below finds them.
        inflater.inflate(R.layout.layout_transportation_marker_view, this, true)

        textViewTitle = findViewById(R.id.transportation_marker_view_title)
        textViewDescription = findViewById(R.id.transportation_marker_view_description)
    }
}
