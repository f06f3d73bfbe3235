/*
 * Composes the header row of the poll creation screen: a back control, a centered title and a
 * create icon, laid out in a row inside a surface. PollOptionRow is the entry point, and each of
 * its three slots uses the caller's lambda if one is given, otherwise one of the default
 * composables here. The createEnabled flag reaches only the default create icon, and onBackPressed
 * reaches only the default back control.
 */
package poll

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import components.ClickableIcon
import modifiers.directional
import resources.R
import theme.AppTheme

/**
 * Keeps the title to one line and ends it with an ellipsis instead of wrapping, so a long string
 * never makes the row taller.
 */
@Composable
fun PollTitle(modifier: Modifier, title: String) {
    // IntrinsicSize.Max height lets the column center its text vertically within the row.
    Column(
        modifier = modifier.height(IntrinsicSize.Max),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = title,
            color = AppTheme.colors.text,
            style = AppTheme.typography.title,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1)
    }
}

/**
 * Passes the current layout direction to directional for right-to-left layouts, and the end
 * padding keeps the icon apart from the title.
 */
@Composable
fun BackButton(onBackPressed: () -> Unit) {
    val layoutDirection = LocalLayoutDirection.current
    ClickableIcon(
        painterResource(R.drawable.ic_back),
        onBackPressed,
        Modifier.directional(layoutDirection).padding(end = 32.dp)
    )
}

/**
 * When disabled, clickable ignores taps and the tint switches to the disabled color. No content
 * description is set.
 */
@Composable
fun CreatePollButton(enabled: Boolean, onPollCreateClicked: () -> Unit) {
    Icon(
        painter = painterResource(R.drawable.ic_create_poll),
        contentDescription = null,
        modifier = Modifier.clickable(
            onClick = onPollCreateClicked,
            enabled = enabled
        ),
        tint = if (enabled) AppTheme.colors.primary else AppTheme.colors.disabled
    )
}

@Composable
fun PollOptionRow(
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.surface,
    shape: Shape = AppTheme.shapes.medium,
    elevation: Dp = 0.dp,
    onBackPressed: () -> Unit = {},
    createEnabled: Boolean,
    onPollCreateClicked: () -> Unit,
    leadingContent: (@Composable RowScope.() -> Unit)? = null,
    titleContent: (@Composable RowScope.() -> Unit)? = null,
    trailingContent: (@Composable RowScope.() -> Unit)? = null
) {
    // Any shadow comes only from elevation, because tonal elevation and the border are fixed off.
    Surface(
        modifier = modifier
            .fillMaxWidth(),
        shape = shape,
        color = color,
        tonalElevation = 0.dp,
        shadowElevation = elevation,
        border = null
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each slot falls back to its default content when not supplied
            leadingContent?.invoke(this) ?: BackButton(onBackPressed)
            // The Elvis fallback works because invoke returns Unit, which is non-null, so the
            // default runs only when the slot lambda itself is null. weight(1f) makes the default
            // title take all the width left beside the two side items.
            titleContent?.invoke(this) ?: PollTitle(
                modifier = Modifier.weight(1f),
                title = stringResource(R.string.poll_create_title)
            )
            trailingContent?.invoke(this) ?: CreatePollButton(
                enabled = createEnabled,
                onPollCreateClicked = onPollCreateClicked
            )
        }
    }
}
