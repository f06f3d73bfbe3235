/*
 * Shows a bottom sheet menu built from an ItemSelection, with an optional header above the rows.
 * The kind of selection decides the row layout: a Simple menu draws rows with an optional icon and
 * a title, and a SingleSelect menu draws a title with a radio button at the far end. Every row
 * click runs that item's optional callback first and then calls onDismiss with false. The same
 * onDismiss is also handed straight to showBottomSheet.
 */
package app.menu2

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import dialog.showBottomSheet
import app.text.StringResolver
import ui.theme.DesignSystemTheme
import app.ui.modifiers.clickableWithRipple
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheetProperties

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MenuBottomSheetDialog(
    header: (@Composable () -> Unit)? = null,
    menu: ItemSelection,
    onDismiss: (Boolean) -> Unit,
) {
    // isVisible is false whenever the item list is empty, e.g. a menu with zero items passes false
    // here.
    showBottomSheet(
        isVisible = menu.items.isNotEmpty(),
        onDismiss = onDismiss,
        properties = ModalBottomSheetProperties(true),
    ) {
        // The header is drawn first in the sheet content, so it sits above every row.
        header?.invoke()
        // Branches on the selection kind so that each kind gets its own row composable.
        when (menu) {
            is ItemSelection.Simple -> MenuSimple(
                menu = menu,
                onDismiss = onDismiss,
            )

            is ItemSelection.SingleSelect -> MenuSingleSelect(
                menu = menu,
                onDismiss = onDismiss,
            )
        }
    }
}

@Composable
private fun MenuItemSimple(
    action: ActionOption.Simple,
) {
    val context = LocalContext.current

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = MenuItemDefaults.horizontalPadding,
                vertical = MenuItemDefaults.verticalPadding,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon and its trailing spacer are drawn only when iconResId is non-null, so a row
        // without an icon starts directly with its title.
        action.iconResId?.let {
            // A null contentDescription leaves the icon out of accessibility; the tint recolours
            // it to the palette's dark medium tone.
            Image(
                painter = painterResource(it),
                contentDescription = null,
                modifier = Modifier.size(DesignSystemTheme.dimensions.sizes.icon),
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop,
                colorFilter = ColorFilter.tint(DesignSystemTheme.Palette.dark.medium),
            )
            Spacer(modifier = Modifier.width(DesignSystemTheme.dimensions.spacing.small))
        }
        // The title is resolved against the current context and capped at
        // MenuItemDefaults.maxLines lines.
        Text(
            text = StringResolver.resolve(
                text = action.title,
                context = context,
            ),
            style = DesignSystemTheme.typography.body,
            color = DesignSystemTheme.Palette.dark.main,
            lineHeight = MenuItemDefaults.lineHeight,
            textAlign = TextAlign.Start,
            maxLines = MenuItemDefaults.maxLines,
        )
    }
}

@Composable
private fun MenuItemSingleSelect(
    option: ActionOption.SingleSelect,
    onClick: (() -> Unit)? = null,
) {
    val context = LocalContext.current

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = MenuItemDefaults.horizontalPadding,
                vertical = MenuItemDefaults.verticalPadding,
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With SpaceBetween, the title keeps to the start and the radio button is pushed to the
        // end of the row.
        Text(
            text = StringResolver.resolve(
                text = option.title,
                context = context,
            ),
            style = DesignSystemTheme.typography.body,
            color = DesignSystemTheme.Palette.dark.main,
            lineHeight = MenuItemDefaults.lineHeight,
            textAlign = TextAlign.Start,
            maxLines = MenuItemDefaults.maxLines,
        )
        // The radio button only reflects option.isSelected as given and holds no state of its own,
        // so the marked row changes only when new options are passed in.
        RadioButton(
            selected = option.isSelected,
            onClick = onClick,
            modifier = Modifier.size(MenuItemDefaults.Selector.size),
            colors = RadioButtonDefaults.colors(
                selectedColor = DesignSystemTheme.Palette.accent.main,
            ),
        )
    }
}

@Composable
private fun MenuSimple(
    menu: ItemSelection.Simple,
    onDismiss: (Boolean) -> Unit,
) {
    // Only ActionOption.Simple items are drawn; items of any other type are skipped.
    menu.items.filterIsInstance<ActionOption.Simple>().forEach { action ->
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onSimpleItemClick(action, onDismiss) },
            contentAlignment = Alignment.CenterStart,
        ) {
            MenuItemSimple(action)
        }
    }
}

/**
 * The callback runs before the dismissal; a null callback still closes the sheet.
 */
private fun onSimpleItemClick(
    action: ActionOption.Simple,
    onDismiss: (Boolean) -> Unit,
) {
    action.actionCallback?.invoke()
    onDismiss(false)
}

@Composable
private fun MenuSingleSelect(
    menu: ItemSelection.SingleSelect,
    onDismiss: (Boolean) -> Unit,
) {
    // Only ActionOption.SingleSelect items are drawn; items of any other type are skipped.
    menu.items.filterIsInstance<ActionOption.SingleSelect>().forEach { option ->
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickableWithRipple { onSingleItemClick(option, onDismiss) },
            contentAlignment = Alignment.CenterStart,
        ) {
            // Tapping the radio button goes through onSingleItemSelect and tapping the row goes
            // through onSingleItemClick; both run the same steps.
            MenuItemSingleSelect(option) { onSingleItemSelect(option, onDismiss) }
        }
    }
}

/**
 * Runs the option's callback, if any, then dismisses with false.
 */
private fun onSingleItemSelect(
    option: ActionOption.SingleSelect,
    onDismiss: (Boolean) -> Unit,
) {
    option.actionCallback?.invoke()
    onDismiss(false)
}

/**
 * Same order as onSingleItemSelect: callback first, then onDismiss(false).
 */
private fun onSingleItemClick(
    option: ActionOption.SingleSelect,
    onDismiss: (Boolean) -> Unit,
) {
    option.actionCallback?.invoke()
    onDismiss(false)
}
