/*
 * Bundles the enabled flag, the join status and an optional click callback.
 */
package oblevio

data class IxreLiaJoinButton(val isEnabled: Boolean, val status: JoinStatus, val actionCallback: (() -> Unit)?)
