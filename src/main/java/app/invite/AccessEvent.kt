package app.invite

import app.user2.PeerToPeerUser

/**
 * Steps of the invite flow; GarlaRiaState holds the current one in garlaRiaLevel.
 */
sealed class AccessEvent {
    object Start : AccessEvent()
    data class GiveAccessCoworker(
        val user: PeerToPeerUser
    ) : AccessEvent()

    object Reset: AccessEvent()
    data class Finished(
        val fromUp: Boolean
    ) : AccessEvent()

    object Cancel : AccessEvent()
    object Exit : AccessEvent()
}
