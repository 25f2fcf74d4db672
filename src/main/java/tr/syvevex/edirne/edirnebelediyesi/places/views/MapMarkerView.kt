/*
 * Builds a map marker view by inflating its layout into itself and exposing the title, description
 * and image views for callers to fill.
 */
package tr.syvevex.edirne.edirnebelediyesi.places.views

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import tr.syvevex.edirne.edirnebelediyesi.R

class MapMarkerView @JvmOverloads constructor(context: Context) : LinearLayout(context) {
    var textViewTitle: TextView? = null
    var textViewDescription: TextView? = null
    var imageView: ImageView? = null

    /**
     * Inflating with attachToRoot true adds the layout's views as children of this LinearLayout,
     * and that must happen before the findViewById lookups below can find them.
     */
    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(
                R.layout.layout_map_marker_view,
                this,
                true
            )

        textViewTitle = findViewById(R.id.map_marker_view_title)
        textViewDescription = findViewById(R.id.map_marker_view_description)
        imageView = findViewById(R.id.map_marker_view_image)
    }
}
