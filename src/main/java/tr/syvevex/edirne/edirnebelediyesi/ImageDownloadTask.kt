/*
 * Fetches an image from a URL with Picasso and hands the bitmap to a callback. It scales the
 * bitmap to a fixed height first when resizeHeight is set. The callback gets null when there is no
 * URL or the load fails.
 */
package tr.syvevex.edirne.edirnebelediyesi

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

class ImageDownloadTask(val context: Context?) {
    private var handler: ((bitmap: Bitmap?) -> Unit)? = null
    private var target: DownloadTarget? = null

    var resizeHeight: Int? = null

    fun download(url: String?, onCompletion: (Bitmap?) -> Unit) {
        if (url == null) {
            onCompletion(null)
        } else {
            handler = onCompletion
            // The target is kept in a field because Picasso holds targets only weakly, so a local
            // target could be collected before the load finishes.
            target = DownloadTarget { bitmap ->
                onCompletion(resize(bitmap))
            }
            Picasso.get().load(url).into(target!!)
        }
    }

    private fun resize(bitmap: Bitmap?): Bitmap? {
        resizeHeight?.let {
            bitmap?.also {
                val width = it.width
                val height = it.height
                val newHeight = dpToPx(resizeHeight!!)
                // Integer division keeps the aspect ratio. A 400x300 bitmap with resizeHeight 100
                // and density 2 comes out 200 high and 400*200/300 = 266 wide.
                val newWidth = width * newHeight / height

                return Bitmap.createScaledBitmap(it, newWidth, newHeight, false)
            }
        }

        return bitmap
    }

    private fun dpToPx(dp: Int): Int {
        context?.resources?.displayMetrics?.density?.let {
            return (dp * it).toInt()
        }

        // Without a context or display metrics, the dp value is used as pixels unchanged.
        return dp
    }
    class DownloadTarget(private val handler: ((Bitmap?) -> Unit)) : Target {
        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
            handler.invoke(bitmap)
        }

        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
            handler.invoke(null)
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
        }
    }
}
