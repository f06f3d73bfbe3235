package app.feed2

import com.calvinor.android.http.model.response.ApiWidgetImageGalleryGetResponse

/**
 * The outcome of an image gallery widget's sync: the page of images the server gave, or the
 * message of the error.
 */
sealed class WidgetImageGalleryResult {
    data class WidgetImageGallerySuccess(val page: ApiWidgetImageGalleryGetResponse) : WidgetImageGalleryResult()

    data class WidgetImageGalleryError(val errorMsg: String) : WidgetImageGalleryResult()
}
