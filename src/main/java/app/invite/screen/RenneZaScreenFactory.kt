/*
 * Builds the state of a screen with a regular top app bar and two button blocks, binding each
 * interactive element to a store. Every title and description is wrapped by
 * ResourceOrString.ofResource rather than given as literal text. The factory keeps no state of its
 * own, so each create call returns a fresh state whose callbacks target the store passed that
 * time. The store's action type is contravariant, so a store that accepts any supertype of
 * RenneZaScreenAction can be passed.
 */
package app.invite.screen

import app.di3.ResourceIds
import app.store3.ApiFields
import app.text.ResourceOrString
import app.topbar.NavigationIcon
import app.topbar.TopAppBarState
import buttonblock.ButtonBlockState
import events.RenneZaScreenAction
import ui.button.UiButton

object RenneZaScreenFactory {

    /**
     * Each callback dispatches exactly one RenneZaScreenAction to the given store. The
     * returned state keeps the store only through these lambdas.
     */
    fun create(store: ApiFields<in RenneZaScreenAction, *>): RenneZaScreenState {

        // The lambdas run only when the UI invokes them, not while create builds the state, so
        // building it dispatches nothing.
        return RenneZaScreenState(
            uiTopAppBar = TopAppBarState.Regular(
                topNavigationIcon = NavigationIcon.Up {
                    // The up icon dispatches NavigateBack instead of navigating, leaving the
                    // reaction to whatever handles that action.
                    val action = RenneZaScreenAction.NavigateBack
                    store.dispatch(action)
                },
                topAppBarTitle = ResourceOrString.ofResource(ResourceIds.choose_invite_title)
            ),
            uiInviteButtonBlock = ButtonBlockState(
                title = ResourceOrString.ofResource(ResourceIds.invite_block_title),
                description = ResourceOrString.ofResource(ResourceIds.invite_block_description),
                button = UiButton(
                    title = ResourceOrString.ofResource(ResourceIds.invite_button_title),
                    actionCallback = {
                        val action = RenneZaScreenAction.InviteClick
                        store.dispatch(action)
                    },
                )
            ),
            uiGiveAccessButtonBlock = ButtonBlockState(
                title = ResourceOrString.ofResource(ResourceIds.give_access_block_title),
                description = ResourceOrString.ofResource(ResourceIds.give_access_block_description),
                button = UiButton(
                    title = ResourceOrString.ofResource(ResourceIds.give_access_button_title),
                    actionCallback = {
                        val action = RenneZaScreenAction.GiveAccessClick
                        store.dispatch(action)
                    },
                )
            ),
        )
    }
}
