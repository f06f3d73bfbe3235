/*
 * Maps nullable active and registered flags to a registration state, giving null unless active is
 * true.
 */
package app.community

enum class RegistrationState(
    private val active: Boolean,
    private val registered: Boolean
) {
    REGISTERED(true, true),

    NOT_REGISTERED(true, false);

    companion object {
        fun fromFlags(active: Boolean?, registered: Boolean?) = when (active == true) {
            // A null registered counts as NOT_REGISTERED.
            true -> when (registered) {
                true -> REGISTERED
                else -> NOT_REGISTERED
            }
            false -> null
        }
    }
}
