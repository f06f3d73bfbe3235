/*
 * Renders a UiAlertDialog model as a Material AlertDialog. The title and description go into the
 * text slots. The confirm button and the optional dismiss button each become a themed, clickable
 * Box with a centred label, and a dismiss request from the dialog goes to the model's onDismiss.
 * Every text is a ResourceOrString, resolved against the current Android context at composition
 * time. Both button slots use the same background, minimum touch size and padding, so a change to
 * one layout usually has to be made to the other as well.
 */
package widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.ui.modifiers.clickableWithRipple
import app.text.resolve
import ui.theme.DesignSystemTheme

/**
 * Lets onDismissRequest take a function reference bound to this model instead of a new lambda.
 */
private fun UiAlertDialog.invokeOnDismiss() = onDismiss.invoke()

@Composable
fun AppAlertDialog(uiAlertDialog: UiAlertDialog) {
    AlertDialog(
        onDismissRequest = uiAlertDialog::invokeOnDismiss,
        confirmButton = {
            val onConfirmButtonClickedLambda = remember(uiAlertDialog) {
                {
                    // The lambda is remembered with the whole data-class model as its key, so
                    // recompositions with an equal model reuse it. A null callback makes the click
                    // a no-op. The trailing Unit keeps the lambda typed as () -> Unit.
                    uiAlertDialog.confirmButton.actionCallback?.invoke()
                    Unit
                }
            }
            Box(
                modifier = Modifier
                    .background(color = DesignSystemTheme.colors.background.primary)
                    .clickableWithRipple(
                        enabled = uiAlertDialog.confirmButton.actionCallback != null,
                        onClick = onConfirmButtonClickedLambda
                    )
                    .defaultMinSize(
                        minWidth = DesignSystemTheme.dimensions.sizes.minTouchSize,
                        minHeight = DesignSystemTheme.dimensions.sizes.minTouchSize
                    )
                    .padding(all = DesignSystemTheme.dimensions.button.padding),
                contentAlignment = Alignment.Center
            ) {
                // A null title leaves the box empty, but the box keeps its size and background.
                val confirmButtonTitle = uiAlertDialog.confirmButton.title
                confirmButtonTitle?.let { resource ->
                    Text(
                        text = if (uiAlertDialog.confirmButton.forceUpperCase) {
                            // Kotlin's uppercase() is locale-invariant, so the result is the same
                            // on every device language.
                            resource.resolve(context = LocalContext.current).uppercase()
                        } else {
                            resource.resolve(context = LocalContext.current)
                        },
                        color = DesignSystemTheme.colors.blue.primary,
                        style = DesignSystemTheme.typography.button
                    )
                }
            }
        },
        dismissButton = {
            uiAlertDialog.dismissButton?.let {
                // This is keyed on the dismiss button model alone, so only a change to that button
                // rebuilds the lambda.
                val onDismissButtonClickedLambda = remember(it) {
                    {
                        it.actionCallback?.invoke()
                        Unit
                    }
                }
                // As with the confirm box, the click is enabled only when the button has a
                // callback.
                Box(
                    modifier = Modifier
                        .background(color = DesignSystemTheme.colors.background.primary)
                        .clickableWithRipple(
                            enabled = it.actionCallback != null,
                            onClick = onDismissButtonClickedLambda
                        )
                        .defaultMinSize(
                            minWidth = DesignSystemTheme.dimensions.sizes.minTouchSize,
                            minHeight = DesignSystemTheme.dimensions.sizes.minTouchSize
                        )
                        .padding(all = DesignSystemTheme.dimensions.button.padding),
                    contentAlignment = Alignment.Center
                ) {
                    val resource = it.title
                    // The label is optional, the same as for the confirm button.
                    resource?.let { title ->
                        Text(
                            text = if (it.forceUpperCase) {
                                title.resolve(context = LocalContext.current).uppercase()
                            } else {
                                title.resolve(context = LocalContext.current)
                            },
                            color = DesignSystemTheme.colors.blue.primary,
                            style = DesignSystemTheme.typography.button
                        )
                    }
                }
            }
        },
        title = {
            Text(
                text = uiAlertDialog
                    .title
                    .resolve(LocalContext.current),
                color = DesignSystemTheme.colors.dark.primary,
                style = DesignSystemTheme.typography.title
            )
        },
        text = {
            Text(
                text = uiAlertDialog.description.resolve(LocalContext.current),
                color = DesignSystemTheme.colors.dark.secondary,
                style = DesignSystemTheme.typography.body
            )
        }
    )
}
