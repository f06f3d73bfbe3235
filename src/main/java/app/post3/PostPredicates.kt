/*
 * Extension predicates on SavePostData that classify what a post holds: images count as media,
 * files count as choices, and link counts as the attachment. isPublishable combines these checks
 * with extra rules for play video links and for events.
 */
package app.post3

import app.chat.model.PostType
import app.documents3.LocalizedItem
import app.feature4.FeatureToggle
import app.helpers.CollectionUtils
import app.helpers.LanguageProvider
import app.postedit.SavePostData

fun SavePostData.isTextOnly(): Boolean = !hasMedia() && !hasAttachment()

fun SavePostData.isMediaOnlyFree(): Boolean = !hasAttachment() && !hasChoices()

fun SavePostData.isEmptyContent(): Boolean = !hasMedia() && !hasChoices() && !hasAttachment()

fun SavePostData.hasOnlyText() = isTextOnly()

/**
 * This is the same test as isEmptyContent, and it is the negation of hasAnyContent.
 */
fun SavePostData.isWithoutMedia() = !hasMedia() && !hasChoices() && !hasAttachment()

fun SavePostData.hasAnyContent() = hasChoices() || hasMedia() || hasAttachment()

fun SavePostData.hasTitle(languageProvider: LanguageProvider) = !title?.resolve(languageProvider).isNullOrBlank()

fun SavePostData.hasChoices(): Boolean = !CollectionUtils.isNullOrEmpty(files)

fun SavePostData.hasMedia(): Boolean = !CollectionUtils.isNullOrEmpty(images)

fun SavePostData.hasAttachment(): Boolean = link != null

fun SavePostData.hasDescription(languageProvider: LanguageProvider): Boolean =
    !content?.resolve(languageProvider).isNullOrBlank()

/**
 * This is true when the start equals or follows the end. For example, equal start and end times
 * make an event invisible.
 */
fun SavePostData.isNotVisibleTo(): Boolean = !eventStart.isBefore(eventEnd)

fun SavePostData.isPublishable(languageProvider: LanguageProvider): Boolean {
    // A title alone, or any content alone, is enough to pass this first check.
    if (!hasTitle(languageProvider) && !hasAnyContent()) return false
    // A play video link needs a title and a URL and must not be syncing
    if (FeatureToggle.PLAY_VIDEO_UPLOAD.isEnabled() && link is LocalizedItem.PlayVideoItem) {
        // A blank title or a syncing video blocks publishing. The URL test below uses
        // isNullOrEmpty, so a URL made only of whitespace still passes.
        if ((link as LocalizedItem.PlayVideoItem).getLocalizedTitle(languageProvider).isNullOrBlank() ||
            (link as LocalizedItem.PlayVideoItem).isSyncing()
        ) return false
        if ((link as LocalizedItem.PlayVideoItem).getLocalizedUrl(languageProvider).isNullOrEmpty()) return false
    }
    // This when has no else branch, so any new PostType must be handled here before the code
    // compiles.
    return when (type) {
        PostType.EVENT -> isVisibleEvent(languageProvider)
        PostType.DEFAULT, PostType.IDEA, PostType.QUESTION -> true
    }
}

/**
 * An event needs a non-blank description and a start strictly before its end.
 */
fun SavePostData.isVisibleEvent(lang: LanguageProvider): Boolean =
    hasDescription(lang) && !isNotVisibleTo()
