/*
 * Renders one selectable row: a title and an optional one-line subtitle on the left, and an
 * optional control at the trailing end. SelectableItem reads a UiSelectableItem and resolves its
 * text through StringResolver with the current context. It hands the trailing ComponentType to
 * ActionItem, which draws an image, a radio button or a checkbox. A tap on the row calls the
 * item's actionCallback. Radio and checkbox changes go to the component's own Next<Boolean>
 * through the toggle helpers, which send the inverse of the current isSelected.
 */
package app.ui.selectable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.core.fn.ActionCallback
import app.core.fn.Next
import app.text.ComponentType
import app.text.StringResolver
import app.ui.modifiers.clickableWithRipple
import ui.theme.ColorSystem
import ui.theme.DesignSystemTheme

/**
 * Centres the trailing control horizontally in a column; the same modifier is given to both the
 * column and the image.
 */
@Composable
@Suppress("LongMethod")
private fun ActionItem(
    modifier: Modifier,
    component: ComponentType,
    actionCallback: ActionCallback? = null
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Each branch takes its callback from the component itself; when onCheckChange is null the
        // lambda is null, so Compose draws the radio button or checkbox as non-interactive.
        when(component) {
            is ComponentType.Image -> Image(
                painter = painterResource(component.image),
                contentDescription = component.label,
                modifier = modifier.clickableWithRipple(
                    onClick = component.actionCallback?.let {
                        { invokeCallback(it) }
                    }
                ),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(
                    color = ColorSystem.dark.grey,
                )
            )
            is ComponentType.RadioButton -> RadioButton(
                selected = component.isSelected,
                onClick = component.onCheckChange?.let {
                    { it.toggleCheckbox(component) }
                },
                modifier = Modifier
                    .size(20.dp),
                colors = RadioButtonDefaults.colors(
                    selectedColor = ColorSystem.customer.text,
                ),
            )

            is ComponentType.CheckBox -> Checkbox(
                checked = component.isSelected,
                onCheckedChange = component.onCheckChange?.let { callback ->
                    { checked: Boolean -> callback.toggleSwitch(component, checked) }
                },
                modifier = Modifier.size(20.dp),
                colors = CheckboxDefaults.colors(
                    checkedColor = ColorSystem.customer.text,
                ),
            )
        }
    }
}

private fun Next<Boolean>.toggleCheckbox(component: ComponentType) {
    // Only reached from the RadioButton branch, so the cast holds there; the new value is the
    // inverse of the current selection, so a click on a selected button deselects it.
    this((component as ComponentType.RadioButton).isSelected.not())
}

// The new value is derived from the current state, the reported one is ignored.
private fun Next<Boolean>.toggleSwitch(component: ComponentType, checked: Boolean) {
    // The cast only matches because this is called from the CheckBox branch; for example,
    // isSelected = true sends false whatever checked reports.
    this((component as ComponentType.CheckBox).isSelected.not())
}

/**
 * Gives the image branch a plain function to call; it only invokes the callback.
 */
private fun invokeCallback(
    it: ActionCallback
) = it.invoke()

@Composable
@Suppress("FunctionNaming")
fun SelectableItem(
    uiSelectableItem: UiSelectableItem,
) {
    // The whole row, not just the trailing control, fires actionCallback, and a null callback
    // makes the tap do nothing. Clickable comes before padding in the chain, so the ripple covers
    // the padded area.
    Row(
        modifier = Modifier
            .clickableWithRipple(
                onClick = { uiSelectableItem.actionCallback?.invoke() }
            )
            .padding(
                start = SelectableItemPadding.start,
                top = SelectableItemPadding.top,
                end = SelectableItemPadding.end,
                bottom = SelectableItemPadding.bottom
            )
            .defaultMinSize(minHeight = 40.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) gives the text all width left beside the trailing control, and the 40 dp
        // minimum with centred arrangement keeps a lone title vertically centred in the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .defaultMinSize(minHeight = 40.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = StringResolver.resolve(uiSelectableItem.title, LocalContext.current),
                color = ColorSystem.dark.text,
                textAlign = TextAlign.Start,
                style = DesignSystemTheme.typography.body,
            )
            // The spacer and subtitle appear only when subTitle is non-null; the subtitle is cut
            // to one line with an ellipsis, while the title may wrap.
            uiSelectableItem.subTitle?.let { subTitle ->
                Spacer(modifier = Modifier.size(DesignSystemTheme.dimensions.spacing.small))
                Text(
                    text = StringResolver.resolve(subTitle, LocalContext.current),
                    color = ColorSystem.dark.grey,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = DesignSystemTheme.typography.caption,
                )
            }
        }
        // The control is centred vertically although the row aligns children to the top, and it is
        // left out when actionDrawable is null.
        uiSelectableItem.actionDrawable?.let { drawable ->
            ActionItem(
                modifier = Modifier.align(Alignment.CenterVertically),
                component = drawable,
                actionCallback = uiSelectableItem.actionCallback
            )
        }
    }
}
