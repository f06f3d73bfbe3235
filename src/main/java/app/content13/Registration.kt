/*
 * Models registration as three closed variants read through one shared set of properties. Disabled
 * exposes nulls and forbids registering. Unlimited always permits it and has no spot count.
 * Limited takes its permission, spots left and capacity from its caller.
 */
package app.content13

import app.model.enums.UserInfo.SimpleUserInfo

sealed class Registration {

    abstract val registrationStatus: RegisterState?
    abstract val canRegister: Boolean
    abstract val attendeesCount: Int?
    abstract val attendees: List<SimpleUserInfo>?
    abstract val spotsLeft: Int?

    data object Disabled : Registration() {
        override val registrationStatus: RegisterState? = null
        override val canRegister: Boolean = false
        override val attendeesCount: Int? = null
        override val attendees: List<SimpleUserInfo>? = null
        override val spotsLeft: Int? = null
    }

    data class Unlimited(
        override val registrationStatus: RegisterState,
        override val attendeesCount: Int?,
        override val attendees: List<SimpleUserInfo>,
    ) : Registration() {
        /**
         * Fixed to true here, so only Limited lets the caller decide whether registering is
         * allowed.
         */
        override val canRegister: Boolean = true
        override val spotsLeft: Int? = null
    }

    data class Limited(
        override val registrationStatus: RegisterState,
        override val canRegister: Boolean,
        override val attendeesCount: Int?,
        override val attendees: List<SimpleUserInfo>,
        override val spotsLeft: Int,
        val capacity: Int,
    ) : Registration()
}
