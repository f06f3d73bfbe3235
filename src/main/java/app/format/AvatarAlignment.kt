package app.format

import androidx.compose.ui.Alignment

/**
 * The corner of an avatar where its badge is drawn.
 */
enum class AvatarAlignment {
    TopEnd;

    fun toAlignment(): Alignment = when (this) {
        TopEnd -> Alignment.TopEnd
    }
}
