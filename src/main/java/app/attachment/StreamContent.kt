/*
 * Groups composable lambdas used for attachment previews. One draws VideoIndicator only for the
 * "video" file type. One runs in an f_2 receiver and calls c twice with image plugins. One draws a
 * fixed fallback icon inside a Box.
 */
package app.attachment

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import ps0.d_2
import qs0.b_2
import resources.R
import rs0.f_2
import theme.AppTheme
import toggle.g_2
import toggle.j_2

object StreamContent {

    /**
     * The match is exact and case-sensitive, so any other type string draws nothing.
     */
    internal val videoContent = @Composable { file_type: String ->
        if(file_type == "video") {
            VideoIndicator()
        }
    }

    // Image plugins: shimmer in the theme's colors, then a second plugin with its default setting
    internal val imageContent: @Composable f_2.() -> Unit = {
        c(
          j_2(g_2.a_2(AppTheme.colors.shimmerBase, AppTheme.colors.shimmerHighlight))
        )
        c(d_2())
    }

    /**
     * The result argument is never read, so every result gets the same icon, sized to 40% of the
     * Box's width and height.
     */
    internal val streamImageContent: @Composable BoxScope.(b_2.a_2) -> Unit = { result ->
        Icon(
            painter = painterResource(R.drawable.image_fallback),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(0.4f),
            tint = AppTheme.colors.iconTint
        )
    }
}
