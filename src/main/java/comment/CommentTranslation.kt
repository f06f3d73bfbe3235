/*
 * Carries one comment's optional body for a locale, plus a hidden flag.
 */
package comment

import java.util.Locale

data class CommentTranslation(
    val commentId: String,
    val locale: Locale,
    val body: CharSequence?,
    val hidden: Boolean,
)
