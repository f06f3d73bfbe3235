/*
 * Store messages for the colleague-access flow. Initialize, GiveAccess, Retry, Refresh and
 * subclasses of Action also implement SearchChannelCommand, so they can arrive through
 * GarlaRiaStore.execute. Dismiss and Close do not implement it, so execute never receives them.
 */
package app.invite

import navigation.SearchChannelCommand
import app.user2.PeerToPeerUser

sealed class ColleagueAccessAction : GarlaRiaMessage {

    abstract class Action protected constructor() : ColleagueAccessAction(), SearchChannelCommand

    object Initialize : ColleagueAccessAction(), SearchChannelCommand
    data class GiveAccess(val user: PeerToPeerUser) : ColleagueAccessAction(), SearchChannelCommand
    object Retry : ColleagueAccessAction(), SearchChannelCommand
    object Refresh : ColleagueAccessAction(), SearchChannelCommand

    object Dismiss : ColleagueAccessAction()
    object Close : ColleagueAccessAction()
}
