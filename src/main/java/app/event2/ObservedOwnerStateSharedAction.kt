/*
 * Carries an optional AuthState as an Action2 for the store.
 */
package app.event2

import app.auth.AuthState
import app.store3.Action2

data class ObservedOwnerStateSharedAction(val ownerState: AuthState?) : Action2
