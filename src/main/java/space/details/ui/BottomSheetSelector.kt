/*
 * Shows a modal bottom sheet over the caller's content, driven by a SelectorState: Data opens the
 * sheet and lists its items, and Idle hides it. A remembered flag records whether the sheet has
 * been open, so a later dismissal can be reported through the Data's onCanceled. SelectorItem
 * draws each entry as a clickable row with an optional tinted icon and resolved text.
 */
package space.details.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.text.resolve
import app.ui.modifiers.clickableWithRipple
import ui.theme.DesignSystemTheme
import ui.theme.DesignSystemTheme.ColorSystem

@OptIn(ExperimentalMaterialApi::class)
@Composable
public fun BottomSheetSelector(
    selectorState : SelectorState = SelectorState.Idle,
    content       : @Composable () -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    // Rejecting HalfExpanded keeps the sheet moving only between Hidden and Expanded, so any
    // non-hidden value seen below counts as shown.
    val sheetState     = rememberModalBottomSheetState(
        ModalBottomSheetValue.Hidden,
        confirmValueChange = { it != ModalBottomSheetValue.HalfExpanded }
    )

    // Set on any visible value and cleared on Hidden, so a second Hidden in a row reports nothing.
    val sheetWasShown  = remember { mutableStateOf(false) }

    // Notifies the caller when the sheet has been dismissed
    LaunchedEffect(sheetState.currentValue) {
        when(sheetState.currentValue){
            ModalBottomSheetValue.Hidden -> {
                // The Hidden check also fires when the sheet starts hidden or is hidden for Idle,
                // but onCanceled runs only after the sheet was shown and while the state is still Data.
                val selectorState = selectorState as? SelectorState.Data
                if (sheetWasShown.value) selectorState?.onCanceled?.invoke()
                sheetWasShown.value = false
            }
            else                         -> sheetWasShown.value = true
        }
    }

    // Each branch is a separate call site keyed on the remembered scope, which never changes, so
    // show or hide runs when the state switches kind, not when one Data replaces another.
    when(selectorState){
        is SelectorState.Data -> LaunchedEffect(coroutineScope){
            sheetState.show()
        }
        SelectorState.Idle    -> LaunchedEffect(coroutineScope){
            sheetState.hide()
        }
    }

    // While the state is Idle the sheet content is empty.
    ModalBottomSheetLayout(
        sheetContent  = {
            val selector =
                selectorState as? SelectorState.Data

            selector?.apply {
                Box(
                    modifier         = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ){
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ){
                        // Items stack top to bottom in list order, each followed by the 4dp spacer
                        // from SelectorItem.
                        uiBottomSheetItems.forEach {
                            SelectorItem(it)
                        }
                    }
                }
            }

        },
        sheetState    = sheetState,
    )  { content() }
}

@Composable
public fun SelectorItem(uiBottomSheetItem: UiBottomSheetItem) {
    // Padding comes before height, so the 40dp is the inner height and the clickable row is 40 + 8
    // + 8 = 56dp tall, with the ripple covering the padding.
    Row(
        modifier = Modifier
            .clickableWithRipple {
                uiBottomSheetItem.onClick.invoke()
            }
            .padding(8.dp)
            .height(40.dp),
            verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(DesignSystemTheme.dimensions.spacing.large))
        // With no icon, neither the image nor its small spacer is drawn, so the text follows the
        // large leading spacer directly.
        uiBottomSheetItem.icon?.also {
            Image(
                painter = painterResource(id = it),
                contentDescription = null,
                colorFilter = ColorFilter.tint(ColorSystem.dark.enabled ),
            )
            Spacer(modifier = Modifier.width(DesignSystemTheme.dimensions.spacing.small))
        }

        Text(
            text  = uiBottomSheetItem.text.resolve(LocalContext.current),
            color = ColorSystem.dark.disabled,
            style = DesignSystemTheme.typography.body
        )
    }
    // Emitted after the Row, so this 4dp gap sits in the caller's Column between rows and is not
    // clickable.
    Spacer(modifier = Modifier.height(4.dp))
}
