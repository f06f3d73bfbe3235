/*
 * Screen state holding one top app bar and two button blocks, compared by value through
 * Poko-generated equals.
 */
package app.invite.screen

import app.topbar.TopAppBarState
import buttonblock.ButtonBlockState
import dev.drewhamilton.poko.Poko

@Poko
class RenneZaScreenState(

    val uiTopAppBar: TopAppBarState,

    val uiInviteButtonBlock: ButtonBlockState,

    val uiGiveAccessButtonBlock: ButtonBlockState,

    )
