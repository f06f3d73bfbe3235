/*
 * Turns a HelpCenterState into the ViewState for the help-center screen and wires every UI
 * callback back into the same store. buildViewState picks Finished or HelpCenter from state.level;
 * for HelpCenter it assembles the toolbar, the legal-doc rows, the debug-info rows, a copy button
 * and an optional snackbar. Each callback dispatches a ScreenAction to the store instead of acting
 * directly, so user events go through the store before anything changes. The debug-info list is
 * built once and shared by the screen and the copy action, so the copied text matches the rows
 * shown.
 */
package app.helpcenter2

import android.content.Context
import app.auth.AuthState
import app.auth.Region
import app.debug.DebugInfoAction
import app.debug.ViewState as DebugInfoCopyState
import app.debug.HelpCenterState
import app.debug.LegalDocType
import app.debug.NavigationEvent
import app.debug.ScreenAction
import app.di3.DrawableIds
import com.calvinor.android.R.string as ResourceIds
import app.feed.content.UiClickableText
import app.store3.Store
import app.text.ImageContent
import app.text.ResourceOrString
import app.text.StringResolver
import app.topbar.NavigationIcon
import app.topbar.TopAppBarState
import ui.button.UiButton
import ui.snackbar.UiSnackbar

/**
 * Callbacks in the result capture the store and context passed here, so they dispatch into that
 * store and resolve text with that context when fired.
 */
internal fun buildViewState(
    context: Context,
    store: Store<HelpCenterState, DebugInfoAction>,
    state: HelpCenterState,
): ViewState {
    // Finished passes fromUp through unchanged; OpenItem and Stopped both render the full screen
    // and differ only in itemToOpen.
    return when (val uiState = state.level) {
        is NavigationEvent.Finished -> ViewState.Finished(uiState.fromUp)
        is NavigationEvent.OpenItem,
        NavigationEvent.Stopped -> {
            // Built once and used both as debugItemList and inside the copy callback, so the
            // copied text always covers the same rows that are displayed.
            val itemList = buildInfoItems(store, state)
            return ViewState.HelpCenter(
                toolbar = buildToolbar(store),
                itemList = buildListItems(store, state.listItems),
                debugItemList = itemList,
                copyButton = UiButton(
                    title = ResourceOrString.ofResource(ResourceIds.copyDebugInfoButton),
                    startIcon = ImageContent.ResourceIcon(DrawableIds.copyIcon),
                    actionCallback = { dispatchShareDebugInfo(store, context, itemList) },
                ),
                infoMessage = buildOptionalItem(store, state),
                itemToOpen = if (uiState is NavigationEvent.OpenItem) {
                    // Only OpenItem carries an item; Stopped yields null, so no document is
                    // opened.
                    uiState.item
                } else {
                    null
                }
            )
        }
    }
}

/**
 * Resolves each title and value with the context and joins them as "title:\nvalue" blocks
 * separated by a blank line; for example, two items give "A:\n1\n\nB:\n2". An empty list yields an
 * empty string.
 */
internal fun formatDebugInfo(context: Context, debugItemList: List<HelpCenterItem>): String {
    return debugItemList.map {
        "${StringResolver.resolve(it.uiTitle, context)}:\n${StringResolver.resolve(it.value, context)}"
    }.joinToString("\n\n")
}

/**
 * Formatting happens at click time, so resources resolve with the context captured when the view
 * state was built.
 */
private fun dispatchShareDebugInfo(store: Store<HelpCenterState, DebugInfoAction>, context: Context, debugItemList: List<HelpCenterItem>) {
    store.dispatch(ScreenAction.OnCopyClicked(formatDebugInfo(context, debugItemList)))
}

/**
 * Fixed rows come first in this order: app name, device, Android version, app version and package
 * name; owner rows, mobile configuration and registration token follow only when that state is
 * present.
 */
internal fun buildInfoItems(store: Store<HelpCenterState, DebugInfoAction>, state: HelpCenterState): List<HelpCenterItem> {
    return buildList {
        add(
            HelpCenterItem.Default(
                uiTitle = ResourceOrString.ofResource(ResourceIds.appNameTitle),
                value = ResourceOrString.ofResource(ResourceIds.appNameValue),
            )
        )
        add(
            HelpCenterItem.Default(
                uiTitle = ResourceOrString.ofResource(ResourceIds.deviceTitle),
                value = ResourceOrString.ofText("${state.deviceBrand} ${state.deviceModel}")
            )
        )
        // Android version and SDK level are passed as two format arguments to a single resource
        // string.
        add(
            HelpCenterItem.Default(
                uiTitle = ResourceOrString.ofResource(ResourceIds.androidVersionTitle),
                value = ResourceOrString.ofResource(
                    ResourceIds.androidVersionFormat,
                    state.androidVersion,
                    state.androidSdkVersion
                )
            )
        )
        // For example, version name 1.2 in Region.CHINA is passed as "1.2-c", while any other
        // region passes "1.2" unchanged; appVersionCode is the second format argument.
        add(
            HelpCenterItem.Default(
                uiTitle = ResourceOrString.ofResource(ResourceIds.appVersionTitle),
                value = ResourceOrString.ofResource(
                    // China builds carry a "-c" suffix on the version name
                    ResourceIds.appVersionFormat, "${state.appVersionName}${
                        when (state.organizationLocalisation) {
                            Region.CHINA -> "-c"
                            else -> ""
                        }
                    }", state.appVersionCode
                )
            )
        )
        add(
            HelpCenterItem.Default(
                uiTitle = ResourceOrString.ofResource(ResourceIds.packageNameTitle),
                value = ResourceOrString.ofText(state.packageName)
            )
        )
        (state.ownerState as? AuthState.Authenticated)?.let {
            // Owner user and organization ids appear only when ownerState is Authenticated; any
            // other auth state adds neither row.
            addAll(
                listOf(
                    HelpCenterItem.Default(
                        uiTitle = ResourceOrString.ofResource(ResourceIds.ownerUserTitle),
                        value = ResourceOrString.ofText(it.owner.currentAccount.id)
                    ),
                    HelpCenterItem.Default(
                        uiTitle = ResourceOrString.ofResource(ResourceIds.ownerOrganizationTitle),
                        value = ResourceOrString.ofText(it.owner.organizationInfo.id)
                    ),
                )
            )
        }
        // When mobileConfiguration is null, no configuration row is added.
        state.mobileConfiguration?.let {
            add(
                HelpCenterItem.Default(
                    uiTitle = ResourceOrString.ofResource(ResourceIds.mobileConfigurationTitle),
                    value = ResourceOrString.ofText(it.name)
                )
            )
        }
        // The token row is the only Expandable item. Its expand link dispatches
        // OnTokenExpandClicked, and expanded mirrors isTokenExpanded, so a row marked expanded
        // never has a link.
        state.registrationToken?.let { token ->
            add(
                HelpCenterItem.Expandable(
                    uiTitle = ResourceOrString.ofResource(ResourceIds.registrationTokenTitle),
                    value = ResourceOrString.ofText(token),
                    // The expand link is only offered while the token is collapsed
                    clickableExpandText = if (state.isTokenExpanded.not()) {
                        UiClickableText(
                            text = ResourceOrString.ofResource(ResourceIds.expandTokenText),
                            clickableText = ResourceOrString.ofResource(ResourceIds.expandTokenText),
                            onClick = { dispatchSelectionAction(store) }
                        )
                    } else null,
                    expanded = state.isTokenExpanded,
                )
            )
        }
    }
}

/**
 * Only the token row's expand link calls this.
 */
private fun dispatchSelectionAction(store: Store<HelpCenterState, DebugInfoAction>) {
    store.dispatch(ScreenAction.OnTokenExpandClicked)
}

/**
 * Returns a snackbar only while the copy state is Success, and dismissing it dispatches
 * CopyDebugInfoHandled. Every other copy state yields null.
 */
internal fun buildOptionalItem(
    store: Store<HelpCenterState, DebugInfoAction>,
    state: HelpCenterState,
): UiSnackbar? {
    return when (state.debugInfoCopyState) {
        DebugInfoCopyState.Success -> UiSnackbar(
            errorMessage = ResourceOrString.ofResource(ResourceIds.debugInfoCopiedMessage),
            dismissCallback = { dispatchRetryAction(store) })

        else -> null
    }
}

/**
 * Runs from the copy-success snackbar's dismiss callback.
 */
private fun dispatchRetryAction(store: Store<HelpCenterState, DebugInfoAction>) {
    store.dispatch(ScreenAction.CopyDebugInfoHandled)
}

/**
 * The Up icon dispatches OnBackPressed; the title is a fixed resource.
 */
private fun buildToolbar(store: Store<HelpCenterState, DebugInfoAction>): TopAppBarState.Regular {
    return TopAppBarState.Regular(
        topNavigationIcon = NavigationIcon.Up(iconAction = {
            dispatchClearAction(
                store
            )
        }),
        topAppBarTitle = ResourceOrString.ofResource(ResourceIds.helpCenterTitle),
    )
}

private fun dispatchClearAction(store: Store<HelpCenterState, DebugInfoAction>) {
    store.dispatch(ScreenAction.OnBackPressed)
}

/**
 * Maps each legal doc type to one row, keeping the input order. Both kinds dispatch OnItemClicked
 * with their own type and differ only in text and icon. An empty list gives no rows.
 */
internal fun buildListItems(store: Store<HelpCenterState, DebugInfoAction>, listItems: List<LegalDocType>): List<UiHCItem> {
    return listItems.map { item ->
        when (item) {
            LegalDocType.DOC -> UiHCItem(
                uiText = ResourceOrString.ofResource(ResourceIds.docItemText),
                startIcon = ImageContent.ResourceIcon(DrawableIds.docIcon),
                actionCallback = { dispatchDocClick(store, item) }
            )

            LegalDocType.LICENCES -> UiHCItem(
                uiText = ResourceOrString.ofResource(ResourceIds.licencesItemText),
                startIcon = ImageContent.ResourceIcon(DrawableIds.licencesIcon),
                actionCallback = { dispatchLicencesClick(store, item) }
            )
        }
    }
}

private fun dispatchDocClick(store: Store<HelpCenterState, DebugInfoAction>, docType: LegalDocType) {
    store.dispatch(ScreenAction.OnItemClicked(docType))
}

/**
 * Dispatches the same action as dispatchDocClick, so the two rows differ only in the type passed.
 */
private fun dispatchLicencesClick(store: Store<HelpCenterState, DebugInfoAction>, docType: LegalDocType) {
    store.dispatch(ScreenAction.OnItemClicked(docType))
}
