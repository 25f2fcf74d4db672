/*
 * Checks the screen shared by President's Message and About the IPA Project, both of them
 * PageContentFragment, and the texts their two models give it. openPage opens a drawer entry and
 * waits until both the header text and the image have arrived from the stub server, so the later
 * checks read loaded content. The title row is shown for the president's page and hidden for the
 * IPA page. Pull to refresh loads the page again in the language current at that moment.
 */
package tr.syvevex.edirne.edirnebelediyesi

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tr.syvevex.edirne.edirnebelediyesi.activities.MainActivity
import tr.syvevex.edirne.edirnebelediyesi.language.managers.LanguageManager
import tr.syvevex.edirne.edirnebelediyesi.language.models.Language
import tr.syvevex.edirne.edirnebelediyesi.pagecontent.PageContentFragment
import tr.syvevex.edirne.edirnebelediyesi.pagecontent.PresidentMessageModel
import tr.syvevex.edirne.edirnebelediyesi.places.models.PageContentModel

/** Job 12, president's message and About the IPA project, and the texts their models give. */
@RunWith(RobolectricTestRunner::class)
class PageContentTest {

    private fun openPage(main: MainActivity, menuEntry: Int, header: String): View {
        main.leftMenuFragment!!.openMenuItemAt(menuEntry)
        // The new fragment's view exists only after the menu tap has been processed.
        TestApp.waitUntil { (main.fragments.last() as? PageContentFragment)?.view != null }
        val page = main.fragments.last().requireView()
        val image = page.findViewById<ImageView>(R.id.page_content_image_view)
        // Text and image load separately, so both are awaited.
        TestApp.waitUntil { page.text(R.id.page_content_text_view_header_text) == header && image.drawable != null }
        return page
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun presidentsMessageAndAboutIpaShowTheirPageAndRefresh() {
        val main = TestApp.launchMain()
        LanguageManager.shared.changeSelected(Language.English)
        // Entry 6 is President's Message.
        val message = openPage(main, 6, "Welcome to Edirne.")
        assertTrue(TestApp.texts(main).contains("President's Message"))
        assertEquals("Dear Visitors", message.text(R.id.page_content_text_view_title))
        assertEquals(View.VISIBLE, message.findViewById<View>(R.id.page_content_text_view_title).visibility)
        assertTrue(message.text(R.id.page_content_text_view_summary).startsWith("We made this app so that you can discover"))

        // Entry 11 is About the IPA Project; its page has no title, so the title view is hidden.
        val about = openPage(main, 11, "This app is supported by the European Union under the Bulgaria-Turkey cross-border cooperation programme.")
        assertTrue(TestApp.texts(main).contains("About the IPA Project"))
        assertEquals(View.GONE, about.findViewById<View>(R.id.page_content_text_view_title).visibility)
        assertEquals("The project aims to promote the cultural heritage on both sides of the border and to develop tourism.",
            about.text(R.id.page_content_text_view_summary))

        // After the change, the pull reloads the page; the summary must then arrive in Bulgarian
        // and the spinner must stop.
        LanguageManager.shared.changeSelected(Language.Bulgarian)
        val swipe = about.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        TestApp.pullToRefresh(swipe)
        TestApp.waitUntil { about.text(R.id.page_content_text_view_summary).startsWith("Проектът цели") }
        assertFalse(swipe.isRefreshing)
    }

    @Test
    fun presidentMessageGivesItsHtmlBodyAsTextAndItsPhotoAsTheImage() {
        val message = PresidentMessageModel().apply {
            body = "<p>Dear <b>visitors</b>,</p><p>welcome.</p>"
            photo = "http://127.0.0.1/images/president.png"
        }
        // Tags are dropped and each paragraph ends a line; trim removes the whitespace left after
        // the last paragraph.
        assertEquals("Dear visitors,\nwelcome.", message.contentBodyText!!.trim())
        assertEquals(listOf("http://127.0.0.1/images/president.png"), message.contentImages)
        // With no body the text is empty rather than null, and with no photo the image list is
        // empty.
        assertEquals("", PresidentMessageModel().contentBodyText)
        assertTrue(PresidentMessageModel().contentImages.isEmpty())

        val page = PageContentModel().apply { photos = arrayListOf("a.png", "b.png") }
        // PageContentModel gives its photo list in the same order.
        assertEquals(listOf("a.png", "b.png"), page.contentImages)
        assertTrue(PageContentModel().contentImages.isEmpty())
    }
}
