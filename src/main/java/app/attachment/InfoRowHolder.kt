/*
 * Holds a composable lambda that draws one fixed-height info row: a small fitted image on the
 * left, then a single line of themed text. The lambda takes no parameters, so every call shows the
 * same drawable and string resource. StreamPlaceholder passes it straight in as its Surface
 * content.
 */
package app.attachment

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import resources.R
import theme.AppTheme

object InfoRowHolder {

    /**
     * Kept as a lambda value rather than a function so it can be handed over as a content slot, as
     * StreamPlaceholder does.
     */
    internal val infoRow: @Composable () -> Unit = {
        val modifier = Modifier
        val innerPadding = 8
        Row(
            modifier = modifier
                .fillMaxWidth()
                .height(50.dp)
                .padding(innerPadding.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The row is 50 dp tall with 8 dp padding top and bottom, leaving 34 dp, so the
            // requested 40 dp height is held to 34 dp by the incoming constraints.
            val phoneImageModifier: Modifier = modifier.size(35.dp, 40.dp)
            Image(
                painter = painterResource(R.drawable.info_row_image),
                modifier = phoneImageModifier,
                contentDescription = null,
                contentScale = ContentScale.Fit
            )

            // Inside the Row this child is measured after the image, so fillMaxWidth takes only
            // the width left over. The 16 dp start gap separates it from the image, and the end
            // padding matches the row's inner padding.
            val modifierOfText: Modifier = modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    end = innerPadding.dp
                )

            // Color and style come from AppTheme, so the text follows the active theme.
            Text(
                text = stringResource(R.string.info_row_text),
                modifier = modifierOfText,
                color = AppTheme.colors.text,
                overflow = TextOverflow.Ellipsis,
                style = AppTheme.typography.body
            )
        }
    }
}
