package media

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.DesignSystemTheme

/**
 * The sizes of a video list item (VideoItem): two lines of title, one of metadata and of author,
 * a 16:9 thumbnail with rounded corners, and the duration badge in its corner.
 */
internal object TitleDimens {
    val lineHeight = 22.sp
    const val maxLines = 2
}

internal object MetadataDimens {
    val lineHeight = 18.sp
    const val maxLines = 1
}

internal object ThumbnailDimens {
    const val aspectRatio = 16f / 9f
    val cornerRadius = 8.dp
}

internal object DurationDimens {
    val cornerRadius = 4.dp
    val margin = 8.dp
    const val maxLines = 1
    const val overlayAlpha = 0.7f
}

internal object AuthorDimens {
    val lineHeight = 18.sp
    const val maxLines = 1

    object Avatar {
        val size = 20.dp
        val placeholder = DesignSystemTheme.Images.placeholder
    }
}
