/*
 * Turns a call-to-action section state into screen UI state. createUiState builds the displayed
 * call-to-action and hands navigation mapping to toNavigationState. toNavigationState combines the
 * section's navigation request with the authenticated owner's organization read from the store.
 * The click handler dispatches back into the same store.
 */
package app.navigation4

import app.auth.AuthState
import app.calltoaction.section.CallToActionAction
import app.calltoaction.section.CallToActionCommand
import app.calltoaction.section.CallToActionSectionState
import app.calltoaction.section.NavigationState as CallToActionNavigationState
import app.calltoaction.ui.UiCallToAction
import app.store3.Store
import app.text.ResourceOrString

internal fun createUiState(
    store: Store<CallToActionSectionState, CallToActionCommand>,
    sectionState: CallToActionSectionState,
): UiState {
    val data = sectionState.callToActionData
    val navigationState = toNavigationState(store, sectionState.navigationState)

    return UiState.Data(
        navigationState = navigationState,
        uiCallToAction = UiCallToAction(
            title = ResourceOrString.ofText(data.title.compute()),
            description = data.description?.compute()?.let(ResourceOrString::ofText),
            backgroundColor = data.backgroundColor,
            textColor = data.textColor,
            imageUrl = data.image?.url,
            onCallActionClick = if (data.url != null) {
                {
                    // This lambda exists only when data.url was non-null at mapping time.
                    store.dispatch(CallToActionAction.OnActionClicked)
                }
            } else {
                // Without a URL, the call-to-action gets no click handler at all.
                null
            },
        ),
    )
}

internal fun toNavigationState(
    store: Store<CallToActionSectionState, CallToActionCommand>,
    navigationState: CallToActionNavigationState,
): NavigationState {
    // Reads the owner from the store's current state, not from sectionState.
    val owner = (store.currentState.ownerState as? AuthState.Authenticated)?.owner

    return when (navigationState) {
        is CallToActionNavigationState.OpenWebLink -> {
            // A web link can only be opened once the owner's organization is known
            val organizationId = owner?.organizationInfo?.id
            // Covers both an unauthenticated owner state and missing organization info; a
            // requested link then maps to Idle instead of being emitted without an organization.
            if (organizationId == null) {
                NavigationState.Idle
            } else {
                NavigationState.OpenWebLink(
                    calviNorWebLink = navigationState.platformWebLink,
                    url = navigationState.url,
                    organizationId = organizationId,
                )
            }
        }

        // The when has no else branch, so every section navigation variant must be matched here.
        CallToActionNavigationState.Idle -> NavigationState.Idle
    }
}
