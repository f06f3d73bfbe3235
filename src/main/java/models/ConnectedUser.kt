package models

import belririx.ShareStatus
import kotlinx.serialization.Serializable

/**
 * The signed-in user's membership of a block's community: the status of its request (none where it is absent).
 */
@Serializable
data class ConnectedUser(
    val status: ShareStatus? = null,
)
