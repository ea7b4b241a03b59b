package app.ads

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.midatra.tv.helpers.PushService

/**
 * Suspend function to load push images
 *
 * @return [Bitmap] or null if something go wrong
 */
suspend fun PushService.loadPushImage(url: String): Bitmap? {
    val imageLoader = ImageLoader(this)
    // Hardware bitmaps are disabled so the result is a plain software Bitmap.
    val request = ImageRequest.Builder(this).data(url).allowHardware(false).build()

    val result = imageLoader.execute(request)

    // A successful result is assumed to hold a BitmapDrawable, and an error result yields null.
    return if (result is SuccessResult) (result.drawable as BitmapDrawable).bitmap else null
}
