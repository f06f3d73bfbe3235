/*
 * Draws a row of circular icon-and-label action buttons, a permission dialog and a full-screen
 * attachment sheet with Jetpack Compose. Each public show function only forwards to a private
 * composable of the same role. The row adds one lazy item for each enabled flag in
 * ActionRowConfig, in the fixed order icon, status, text, settings. Each item is an ActionItem
 * class that calls back into the matching show function, passing the callback it reads from
 * PlaceholderDrawable. All four buttons go through iconTextCard, so a style change there changes
 * every button.
 */
package app.ui.actions

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.coroutines.latest.PermissionState
import app.resources.R
import theme.AppTheme

/**
 * Holds no state; the public show functions are the entry points that the ActionItem classes call
 * from outside the object.
 */
object ActionButtons {
    @Composable
    fun showActionRow(config: ActionRowConfig, actions: PlaceholderDrawable) {
        actionRow(config, actions)
    }

    @Composable
    fun showPermissionDialog(permissionState: PermissionState, onDismiss: () -> Unit) {
        permissionDialog(permissionState, onDismiss)
    }

    @Composable
    fun showTextButton(onClick: () -> Unit) {
        textButton(onClick)
    }

    @Composable
    fun showIconButton(onClick: () -> Unit) {
        iconButton(onClick)
    }

    @Composable
    fun showStatusButton(onClick: () -> Unit) {
        statusButton(onClick)
    }

    @Composable
    fun showSettingsButton(onClick: () -> Unit) {
        settingsButton(onClick)
    }

    @Composable
    fun showAttachmentSheet(factory: AttachmentFactory, attachments: List<Any>, actions: SheetState2) {
        attachmentSheet(factory, attachments, actions)
    }
    @Composable
    private fun actionRow(config: ActionRowConfig, actions: PlaceholderDrawable) {
        // With only a few buttons, Arrangement.Center keeps them in the middle of the full-width
        // row, and the 16dp content padding is applied on every side.
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(16.dp),
            reverseLayout = false,
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
            content = { actionRowItems(config, actions, this) }
        )
    }

    /**
     * Is not composable; it only registers items, and their content is composed later inside each
     * item lambda. The order of these checks sets the left-to-right order of the buttons, and if
     * every flag is false the row has no items.
     */
    private fun actionRowItems(config: ActionRowConfig, actions: PlaceholderDrawable, scope: LazyListScope) {
        if (config.iconEnabled) {
            // Inside item, this is the LazyItemScope, and a new ActionItemOne is built each time
            // this item is composed.
            scope.item { ActionItemOne(actions).invokeItem(this) }
        }
        if (config.statusEnabled) {
            scope.item { ActionItemTwo(actions).invokeItem(this) }
        }
        if (config.textEnabled) {
            scope.item { ActionItemThree(actions).invokeItem(this) }
        }
        if (config.settingsEnabled) {
            scope.item { ActionItemFour(actions).invokeItem(this) }
        }
    }

    @Composable
    private fun permissionDialog(permissionState: PermissionState, onDismiss: () -> Unit) {
        // A back press or a tap outside the dialog calls onDismiss; the default DialogProperties
        // keep the platform's default dialog width.
        Dialog(
            onDismissRequest = { onDismiss() },
            properties = DialogProperties()
        ) {
            // wrapContentSize lets the box take the size of the prompt, which is drawn on a 16dp
            // rounded surface and aligned to the bottom centre.
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .background(AppTheme.colors.surface, RoundedCornerShape(16.dp)),
                contentAlignment = Alignment.BottomCenter
            ) {
                permissionPrompt(permissionState)
            }
        }
    }

    @Composable
    private fun textButton(onClick: () -> Unit) {
        // The same string resource is used for both the visible label and the content description,
        // so both always match; the other three buttons follow the same pattern.
        iconTextCard(
            onClick = onClick,
            iconPainter = painterResource(R.drawable.ic_text_action),
            contentDescription = stringResource(R.string.text_action),
            text = stringResource(R.string.text_action)
        )
    }

    @Composable
    private fun iconButton(onClick: () -> Unit) {
        iconTextCard(
            onClick = onClick,
            iconPainter = painterResource(R.drawable.ic_icon_action),
            contentDescription = stringResource(R.string.icon_action),
            text = stringResource(R.string.icon_action),
        )
    }

    @Composable
    private fun statusButton(onClick: () -> Unit) {
        iconTextCard(
            onClick = onClick,
            iconPainter = painterResource(R.drawable.ic_status_action),
            contentDescription = stringResource(R.string.status_action),
            text = stringResource(R.string.status_action)
        )
    }

    @Composable
    private fun settingsButton(onClick: () -> Unit) {
        iconTextCard(
            onClick = onClick,
            iconPainter = painterResource(R.drawable.ic_settings_action),
            contentDescription = stringResource(R.string.settings_action),
            text = stringResource(R.string.settings_action),
        )
    }

    @Composable
    private fun attachmentSheet(factory: AttachmentFactory, attachments: List<Any>, actions: SheetState2) {
        // Dismissal by back press or an outside tap calls actions.onClose, while the sheet content
        // receives actions.onDismiss, so these are two separate callbacks.
        Dialog(
            onDismissRequest = actions.onClose,
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            Box(
                modifier = Modifier
                    .background(AppTheme.colors.background)
                    .fillMaxWidth()
                    .fillMaxHeight()
            ) {
                // Arguments are passed by position as state, attachments, palette, permissionState
                // and onDismiss, so their order must match create.
                factory.create(
                    actions.state,
                    attachments,
                    actions.palette,
                    actions.permissionState,
                    actions.onDismiss
                )
            }
        }
    }

    /**
     * The color parameter tints only the icon, and it defaults to the theme primary; the label
     * always uses onSurface.
     */
    @Composable
    private fun iconTextCard(
        onClick: () -> Unit,
        iconPainter: Painter,
        contentDescription: String,
        text: String,
        color: Color = AppTheme.colors.primary
    ) {
        Column(
            modifier = Modifier
                .padding(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // The modifier comes before the card's own surface drawing, so the 12dp padding
            // shrinks the drawn circle: the slot is 72dp and the visible card is 72 - 2*12 = 48dp.
            Card(
                modifier = Modifier
                    .clip(CircleShape)
                    .size(72.dp)
                    .padding(12.dp),
                shape = CircleShape,
                elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
                colors = CardDefaults.cardColors(containerColor = AppTheme.colors.surface)
            ) {
                // The whole circular card area is clickable
                Box(
                    modifier = Modifier
                        .clip(CircleShape)
                        .fillMaxSize()
                        .clickable(onClick = onClick),
                    contentAlignment = Alignment.Center
                ) {
                    // The icon box is 48dp with 12dp padding, so the glyph is drawn at 24dp and
                    // centred in the 48dp card.
                    Icon(
                        painter = iconPainter,
                        contentDescription = contentDescription,
                        modifier = Modifier
                            .size(48.dp)
                            .padding(12.dp),
                        tint = color
                    )
                }
            }
            // The 8dp spacer plus the text's 4dp top padding give a 12dp gap between the card and
            // its label.
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = text,
                style = AppTheme.typography.body,
                modifier = Modifier.padding(top = 4.dp),
                color = AppTheme.colors.onSurface
            )
        }
    }
}
