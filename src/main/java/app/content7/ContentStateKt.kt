/*
 * Derives presence flags for a comment being saved. The base checks test for non-empty files, for
 * non-empty images, for a non-null link and for content that resolves to non-empty text, and the
 * combined properties negate two or all three of the first three checks.
 */
package app.content7

import android.text.TextUtils
import app.comments2.SaveCommentData
import app.helpers.CollectionUtils
import app.helpers.LanguageProvider

val SaveCommentData.lacksTagsAndLink: Boolean
    get() = !hasTags && !hasLink

val SaveCommentData.lacksLinkAndAttachments: Boolean
    get() = !hasLink && !hasAttachments

val SaveCommentData.lacksTagsAndAttachments: Boolean
    get() = !hasTags && !hasAttachments

val SaveCommentData.isTagAndLinkFree: Boolean
    get() = lacksTagsAndLink

val SaveCommentData.isBare: Boolean
    get() = !hasTags && !hasAttachments && !hasLink

fun SaveCommentData.hasLocalizedTitle(languageProvider: LanguageProvider): Boolean =
    hasTextInLanguage(languageProvider)

/**
 * Null content and an empty resolved string both give false, because TextUtils.isEmpty counts null
 * as empty.
 */
fun SaveCommentData.hasTextInLanguage(languageProvider: LanguageProvider): Boolean =
    !TextUtils.isEmpty(content?.resolve(languageProvider))

val SaveCommentData.hasAttachments: Boolean
    get() = !CollectionUtils.isEmpty(files)

/**
 * True when the images collection is non-empty.
 */
val SaveCommentData.hasTags: Boolean
    get() = !CollectionUtils.isEmpty(images)

val SaveCommentData.hasLink: Boolean
    get() = link != null
