/*
 * Maps nullable flags to an access request state; fromFlags picks a state by pending only when
 * canRequest is true.
 */
package app.community

enum class AccessRequestState(
    val canRequest: Boolean,
    val pending: Boolean
) {
    CAN_REQUEST_ACCESS(true, false),

    REQUEST_PENDING(true, true);

    companion object {
        fun fromFlags(canRequest: Boolean?, pending: Boolean?): AccessRequestState? {
            // A null or false canRequest gives null, and so does a null pending.
            return when (canRequest != true) {
                true -> null
                false -> when (pending) {
                    true -> REQUEST_PENDING
                    false -> CAN_REQUEST_ACCESS
                    else -> null
                }
            }
        }
    }
}
