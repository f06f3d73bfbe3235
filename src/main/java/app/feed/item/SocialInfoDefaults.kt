package app.feed.item

import androidx.compose.ui.unit.sp

/**
 * The text of a social info item (SocialInfoComponent): one line of the body style.
 */
internal object SocialInfoDefaults {
    val lineHeight = 20.sp
    const val maxLines = 1
}

/**
 * The alpha that SocialInfoComponent gives its row in the compact and the regular form; nothing
 * tells the two apart, so both show the row fully.
 */
internal object Spacing {
    const val compact = 1f
    const val regular = 1f
}
