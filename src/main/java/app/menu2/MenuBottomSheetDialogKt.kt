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
import j0.u0_2

@Composable
fun MenuBottomSheetDialog(
    header: (@Composable () -> Unit)? = null,
    menu: ItemSelection,
    onDismiss: (Boolean) -> Unit,
) {
    // The sheet is visible only while the menu has items, so an empty menu shows nothing.
    showBottomSheet(
        isVisible = menu.items.isNotEmpty(),
        onDismiss = onDismiss,
        properties = u0_2(true),
    ) {
        // An optional header goes above the items; with no header the sheet starts with the first
        // item.
        header?.invoke()
        when (menu) {
            is ItemSelection.SimpleSelection -> MenuSimple(
                menu = menu,
                onDismiss = onDismiss,
            )

            is ItemSelection.SingleSelection -> MenuSingleSelect(
                menu = menu,
                onDismiss = onDismiss,
            )
        }
    }
}

@Composable
private fun MenuItemSimple(
    action: ActionOption.SimpleActionOption,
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
        // Without an icon, both the image and its spacer are left out, so the title starts flush
        // at the padding.
        action.iconResId?.let {
            Image(
                painter = painterResource(it),
                contentDescription = null,
                modifier = Modifier.size(DesignSystemTheme.dimensions.icon.regular),
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop,
                colorFilter = ColorFilter.tint(DesignSystemTheme.Palette.colors.medium),
            )
            Spacer(modifier = Modifier.width(DesignSystemTheme.dimensions.spacing.small))
        }
        Text(
            text = StringResolver.resolve(
                resolver = action.title,
                context = context,
            ),
            style = DesignSystemTheme.typography.body,
            color = DesignSystemTheme.Palette.colors.dark,
            lineHeight = MenuItemDefaults.lineHeight,
            textAlign = TextAlign.Start,
            maxLines = MenuItemDefaults.maxLines,
        )
    }
}

@Composable
private fun MenuItemSingleSelect(
    option: ActionOption.SingleSelectActionOption,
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
        Text(
            text = StringResolver.resolve(
                resolver = option.title,
                context = context,
            ),
            style = DesignSystemTheme.typography.body,
            color = DesignSystemTheme.Palette.colors.dark,
            lineHeight = MenuItemDefaults.lineHeight,
            textAlign = TextAlign.Start,
            maxLines = MenuItemDefaults.maxLines,
        )
        // Sizing the radio button to the selector size keeps every row the same height as the
        // simple items.
        RadioButton(
            selected = option.isSelected,
            onClick = onClick,
            modifier = Modifier.size(MenuItemDefaults.Selector.size),
            colors = RadioButtonDefaults.colors(
                selectedColor = DesignSystemTheme.Palette.accentColors.dark,
            ),
        )
    }
}

@Composable
private fun MenuSimple(
    menu: ItemSelection.SimpleSelection,
    onDismiss: (Boolean) -> Unit,
) {
    // Items render in list order; tapping anywhere in a row runs its callback and then dismisses.
    menu.items.forEach { action ->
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
 * The callback runs before dismissal, so it fires while the sheet is still shown; a null callback
 * still closes the sheet.
 */
private fun onSimpleItemClick(
    action: ActionOption.SimpleActionOption,
    onDismiss: (Boolean) -> Unit,
) {
    action.actionCallback?.invoke()
    // Dismissal passes false on every item tap; onDismiss gets the flag unchanged from here.
    onDismiss(false)
}

@Composable
private fun MenuSingleSelect(
    menu: ItemSelection.SingleSelection,
    onDismiss: (Boolean) -> Unit,
) {
    // A tap on the row or on its radio button does the same thing: runs the option's callback,
    // then dismisses.
    menu.items.forEach { option ->
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickableWithRipple { onSingleItemClick(option, onDismiss) },
            contentAlignment = Alignment.CenterStart,
        ) {
            // The radio button's own click goes to onSingleItemSelect, not to the row's handler,
            // but both do the same steps.
            MenuItemSingleSelect(option) { onSingleItemSelect(option, onDismiss) }
        }
    }
}

private fun onSingleItemSelect(
    option: ActionOption.SingleSelectActionOption,
    onDismiss: (Boolean) -> Unit,
) {
    option.actionCallback?.invoke()
    onDismiss(false)
}

/**
 * Same order as onSingleItemSelect: callback first, then dismiss with false; a null callback only
 * closes the sheet.
 */
private fun onSingleItemClick(
    option: ActionOption.SingleSelectActionOption,
    onDismiss: (Boolean) -> Unit,
) {
    option.actionCallback?.invoke()
    onDismiss(false)
}
