/*
 * Holds the president's message as the server sends it and exposes it through
 * PageContentFragmentModel. The title becomes the title, the summary becomes the header, the body
 * is converted from HTML to plain text, and the photo becomes a list of zero or one image URL.
 */
package tr.syvevex.edirne.edirnebelediyesi.pagecontent

import android.os.Build
import android.text.Html

class PresidentMessageModel : PageContentFragment.PageContentFragmentModel {
    var id: Int? = null
    var title: String? = null
    var summary: String? = null
    var body: String? = null
    var photo: String? = null

    override val contentTitle: String?
        get() = this.title
    override val contentHeaderText: String?
        get() = this.summary
    override val contentBodyText: String?
        get() = this.getHtmlFormattedBody()
    override val contentImages: ArrayList<String>
        get() {
            val images = ArrayList<String>()
            photo?.apply {
                images.add(photo!!)
                return images
            }
            return images
        }

    private fun getHtmlFormattedBody(): String? {
        // A null body becomes an empty string, so the result is empty text, not null.
        val htmlFormattedText = body ?: ""

        // From API 24 the flags overload is used; older versions only have the one-argument form.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(htmlFormattedText, Html.FROM_HTML_MODE_COMPACT).toString()
        } else {
            Html.fromHtml(htmlFormattedText).toString()
        }
    }
}
