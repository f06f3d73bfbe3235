/*
 * Holds a shared composable header for a lazy list item: full-width text from the enrollment
 * details header resource, padded 16dp on each side, followed by a medium design-system spacer.
 */
package app.journeys

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.button.Text
import app.di3.ResourceIds
import ui.theme.DesignSystemTheme

object ComposableSingletons {

    /**
     * As a val in an object, this lambda is one instance that every caller reuses as item content.
     * The text wraps to at most two lines, with a 20sp line height.
     */
    internal val enrollmentHeaderLambda: @Composable LazyItemScope.() -> Unit = {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp),
            text = LocalContext.current.getString(ResourceIds.enrollmentDetailsHeader),
            color = DesignSystemTheme.ColorSystem.palette.dark,
            lineHeight = 20.sp,
            textAlign = TextAlign.Start,
            maxLines = 2,
            style = DesignSystemTheme.typography.h6
        )
        Spacer(modifier = Modifier.size(DesignSystemTheme.dimensions.spacing.medium))
    }
}
