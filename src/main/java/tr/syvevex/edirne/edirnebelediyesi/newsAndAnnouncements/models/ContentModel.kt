/*
 * Holds one content item as the API sends it and derives display values from it: its kind, a
 * localized date, the images to show and the body as plain text.
 */
package tr.syvevex.edirne.edirnebelediyesi.newsAndAnnouncements.models

import android.os.Build
import android.text.Html
import java.text.SimpleDateFormat
import tr.syvevex.edirne.edirnebelediyesi.language.managers.LanguageManager

open class ContentModel {
    var id: Int? = null
    var title: String? = null
    var summary: String? = null
    var spot: String? = null
    var body: String? = null
    var url: String? = null
    var coverImage: String? = null
    var image: String? = null
    var type: String? = null
    var date: String? = null
    var images: ArrayList<String>? = null

    val contentType: ContentType get() {
        // Only the exact text News maps to News; any other value, null included, gives
        // Announcement.
        return when (type) {
            "News" -> ContentType.News
            else -> ContentType.Announcement
        }
    }

    val formattedDate: String? get() {
        if (date != null) {
            val dateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            val formatter = SimpleDateFormat("dd MMMM yyyy EEEE", LanguageManager.shared.locale)
            // The parser uses the default locale, and text not matching the pattern makes parse
            // throw ParseException.
            val initialDate = dateFormatter.parse(date)
            return formatter.format(initialDate)
        } else {
            return date
        }
    }

    val detailImageSet: ArrayList<String> get() {
        // A non-empty images list is returned itself; otherwise a new list holds coverImage, else
        // image, else nothing.
        if (images != null && images!!.size > 0) {
            return images!!
        } else {
            val set = ArrayList<String>()
            if (coverImage != null) {
                set.add(coverImage!!)
                return set
            }
            if (image != null) {
                set.add(image!!)
                return set
            }
            return set
        }
    }

    val htmlFormattedBody: String get() {
        // Markup is stripped to plain text, and a null body gives an empty string.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            Html.fromHtml(body ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
        else
            Html.fromHtml(body ?: "").toString()
    }
}
