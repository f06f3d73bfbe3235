/*
 * Builds a snapshot of the magic-link email screen from the store's current state and wires each
 * control's callback to a store dispatch. The request loading state drives several controls at
 * once. While it is Loading, the text field is disabled, the button has no callback, the progress
 * flag is set and the up arrow does nothing. An Error state adds a dialog whose title and text
 * depend on the error subtype. State values are read once when the snapshot is built, so later
 * store changes show only in a newly built snapshot.
 */
package app.magiclink.state

import app.auth.otp.MagicLinkEmailState
import app.auth.otp.OtpAction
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
 * The lambdas capture the store rather than state values, so they dispatch against whatever state
 * the store holds when they are invoked. For example, with emailText "" and no request running,
 * the field is enabled, and the button keeps enabled = true but gets a null callback.
 */
internal fun createState(store: Store<MagicLinkEmailState, OtpAction>): MagicLinkEmailScreenState {
    return MagicLinkEmailScreenState(
        uiTopAppBar = TopAppBarState.Regular(
            topNavigationIcon = NavigationIcon.Up { store.dispatchBack() },
        ),
        title = ResourceOrString.ofResource(ResourceIds.magicLinkEmailTitle),
        subTitle = ResourceOrString.ofResource(ResourceIds.magicLinkEmailSubtitle),
        uiEmailTextField = UiEmailTextField(
            label = ResourceOrString.ofResource(ResourceIds.magicLinkEmailLabel),
            text = ResourceOrString.ofText(store.currentState.emailText),
            placeholderText = ResourceOrString.ofResource(ResourceIds.magicLinkEmailPlaceholder),
            isError = false,
            isEnabled = store.currentState.requestOtpLoadingState !is OtpRequestLoadingState.Loading,
            onTextChanged = { store.dispatchTextChange(it) }
        ),
        uiButton = UiButton(
            title = ResourceOrString.ofResource(ResourceIds.magicLinkEmailButton),
            shouldMatchParentWidth = true,
            enabled = true,
            // No click handler while the email is empty or a request is running
            actionCallback = if (store.currentState.emailText.isNotEmpty() &&
                store.currentState.requestOtpLoadingState !is OtpRequestLoadingState.Loading
            ) {
                { store.dispatchSendClick() }
            } else {
                null
            }
        ),
        showProgress = store.currentState.requestOtpLoadingState is OtpRequestLoadingState.Loading,
        alertDialog = when (val error = store.currentState.requestOtpLoadingState) {
            is OtpRequestLoadingState.Error -> {
                // The dialog exists only for Error states; every other loading state gives
                // alertDialog = null. Each nested when covers the ErrorGeneric and Unauthorized
                // subtypes, so a new Error subtype has to be added to both.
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
                        title = ResourceOrString.ofResource(ResourceIds.magicLinkEmailDialogButton),
                        enabled = true,
                        actionCallback = { store.dispatchOpenEmail() },
                    ),
                    onDismiss = { store.dispatchDismissDialog() },
                )
            }

            else -> null
        }
    )
}

/**
 * Up presses are dropped while a request is Loading; in any other state OnUpPressed is dispatched.
 */
private fun Store<MagicLinkEmailState, OtpAction>.dispatchBack() {
    if (currentState.requestOtpLoadingState !is OtpRequestLoadingState.Loading) {
        dispatch(OtpInputAction.OnUpPressed)
    }
}

private fun Store<MagicLinkEmailState, OtpAction>.dispatchTextChange(text: String) {
    dispatch(OtpInputAction.OnEmailTextChanged(text))
}


/**
 * The send button dispatches OnValidate, not a request action. This callback is reachable only
 * when the email is non-empty and no request is Loading.
 */
private fun Store<MagicLinkEmailState, OtpAction>.dispatchSendClick() {
    dispatch(OtpInputAction.OnValidate)
}

/**
 * The confirm button and the dismissal both dispatch OnOtpRequestErrorHandled, so either one
 * clears the error in the same way.
 */
private fun Store<MagicLinkEmailState, OtpAction>.dispatchOpenEmail() {
    dispatch(OtpInputAction.OnOtpRequestErrorHandled)
}

private fun Store<MagicLinkEmailState, OtpAction>.dispatchDismissDialog() {
    dispatch(OtpInputAction.OnOtpRequestErrorHandled)
}
