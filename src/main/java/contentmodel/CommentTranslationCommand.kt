package contentmodel

import java.util.Locale

/**
 * What the legacy content screen asks of a comment's translation: translate it into the locale (or
 * switch between translation and original once translated), show its original, or dismiss it.
 */
sealed class CommentTranslationCommand {
    data class Translate(val commentId: String, val locale: Locale) : CommentTranslationCommand()
    data class ShowOriginal(val commentId: String) : CommentTranslationCommand()
    data class Dismiss(val commentId: String) : CommentTranslationCommand()
}
