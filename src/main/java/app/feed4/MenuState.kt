/*
 * Describes the registration menu as closed, or open with its options and the prior state.
 */
package app.feed4

import app.content13.RegisterState
import app.menu2.ItemSelection

sealed class MenuState {
    object Closed : MenuState()
    data class Open(val menu: ItemSelection, val previousRegisterState: RegisterState) : MenuState()
}
