package app.magiclink.state

import app.auth.otp.MagicLinkEmailState
import app.auth.otp.OtpInputAction
import app.auth.otp.OtpRequestLoadingState
import app.di3.ResourceIds
import app.store3.Store
import app.text.ResourceOrString
import app.topbar.NavigationIcon
import app.topbar.TopAppBarState
import ui.button.UiButton
import widget.UiAlertDialog
import widget.UiEmailTextField

/**
 * Every field derives from the store's MagicLinkEmailState. While the OTP request is Loading, the
 * email field is disabled, send and up navigation do nothing, and progress is shown.
 */
internal fun createState(store: Store): MagicLinkEmailScreenState {
    return MagicLinkEmailScreenState(
        uiTopAppBar = TopAppBarState.Regular(
            topNavigationIcon = NavigationIcon.Up { store.dispatchBack() },
            menuItems = null,
        ),
        title = ResourceOrString.ofResource(ResourceIds.magicLinkEmailTitle),
        subTitle = ResourceOrString.ofResource(ResourceIds.magicLinkEmailSubtitle),
        uiEmailTextField = UiEmailTextField(
            label = ResourceOrString.ofResource(ResourceIds.magicLinkEmailLabel),
            value = ResourceOrString.ofText(store.requireState<MagicLinkEmailState>().emailText),
            placeholder = ResourceOrString.ofResource(ResourceIds.magicLinkEmailPlaceholder),
            isError = false,
            enabled = store.requireState<MagicLinkEmailState>().requestOtpLoadingState !is OtpRequestLoadingState.Loading,
            onValueChange = { store.dispatchTextChange(it) }
        ),
        uiButton = UiButton(
            text = ResourceOrString.ofResource(ResourceIds.magicLinkEmailButton),
            shouldFillMaxWidth = true,
            enabled = true,
            // No click handler while the email is empty or a request is running
            onButtonClicked = if (store.requireState<MagicLinkEmailState>().emailText.isNotEmpty() &&
                store.requireState<MagicLinkEmailState>().requestOtpLoadingState !is OtpRequestLoadingState.Loading
            ) {
                { store.dispatchSendClick() }
            } else {
                null
            }
        ),
        showProgress = store.requireState<MagicLinkEmailState>().requestOtpLoadingState is OtpRequestLoadingState.Loading,
        alertDialog = when (val error = store.requireState<MagicLinkEmailState>().requestOtpLoadingState) {
            is OtpRequestLoadingState.Error -> {
                // Only Error states produce a dialog, with title and description chosen per
                // ErrorGeneric or Unauthorized. Confirm and dismiss dispatch the same action.
                UiAlertDialog(
                    title = when (error) {
                        is OtpRequestLoadingState.Error.ErrorGeneric -> ResourceOrString.ofResource(
                            ResourceIds.genericErrorTitle
                        )

                        is OtpRequestLoadingState.Error.Unauthorized -> ResourceOrString.ofResource(
                            ResourceIds.unauthorizedErrorTitle
                        )
                    },
                    description = when (error) {
                        is OtpRequestLoadingState.Error.ErrorGeneric -> ResourceOrString.ofResource(
                            ResourceIds.genericErrorDescription
                        )

                        is OtpRequestLoadingState.Error.Unauthorized -> ResourceOrString.ofResource(
                            ResourceIds.unauthorizedErrorDescription
                        )
                    },
                    confirmButton = UiButton(
                        text = ResourceOrString.ofResource(ResourceIds.magicLinkEmailDialogButton),
                        enabled = true,
                        onButtonClicked = { store.dispatchOpenEmail() },
                    ),
                    onDismiss = { store.dispatchDismissDialog() },
                )
            }

            else -> null
        }
    )
}

private fun Store.dispatchBack() {
    // Up presses are dropped while a request is Loading, so back does nothing mid-request.
    if (requireState<MagicLinkEmailState>().requestOtpLoadingState !is OtpRequestLoadingState.Loading) {
        dispatch(OtpInputAction.OnUpPressed)
    }
}

private fun Store.dispatchTextChange(text: String) {
    dispatch(OtpInputAction.OnEmailTextChanged(text))
}


/**
 * Reached only through the button, which offers this handler only for a non-empty email with no
 * request running.
 */
private fun Store.dispatchSendClick() {
    dispatch(OtpInputAction.OnValidate)
}

/**
 * Confirming the dialog sends the same action as dismissing it.
 */
private fun Store.dispatchOpenEmail() {
    dispatch(OtpInputAction.OnOtpRequestErrorHandled)
}

private fun Store.dispatchDismissDialog() {
    dispatch(OtpInputAction.OnOtpRequestErrorHandled)
}
