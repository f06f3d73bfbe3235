package mapper

import app.webview.WebViewAction
import com.calvinor.android.features.webpages.pixelperfect.domain.model.PixelPerfectJsDataRequestTranslate
import com.calvinor.android.features.webpages.pixelperfect.domain.model.PixelPerfectJsMessage
import webview.WebViewListener

/**
 * The message that a command of the web view's input sends to its page: translate into the command's
 * language, or clear the translation.
 */
fun toJsMessage(listener: WebViewListener): PixelPerfectJsMessage =
    when (listener) {
        is WebViewAction.Translate -> PixelPerfectJsMessage.RequestTranslate(PixelPerfectJsDataRequestTranslate(listener.lang))
        else -> PixelPerfectJsMessage.RequestUnTranslate(emptyMap())
    }
