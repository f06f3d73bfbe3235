package com.calvinor.android.features.webpages.pixelperfect.domain.model

import androidx.annotation.Keep

/**
 * These strings must mach with what be sent in the web.
 */
@Keep
enum class PixelPerfectJsMessageType(val jsonKey: String) {
    /**
     * Renaming a jsonKey breaks matching with messages from the web side; the enum constant names
     * can change freely, the strings cannot.
     */
    SAVE_USER_PROFILE("save-user-profile"),
    OPEN_IMAGE_GALLERY("open-image-slideshow"),
    RESIZE("resize"),
    REDIRECT("redirect"),
    REQUEST_TRANSLATE("translate-content"),
    REQUEST_UNTRANSLATE("untranslate-content"),
    TRANSLATE_CONTENT_DONE("translate-content-done"),
    TRANSLATE_CONTENT_FAILED("translate-content-failed"),
    ERROR("error")
}
