package valletix

import b9.NetworkState
import d9.ConstraintTracker
import f9.WorkSpec
import w8.NetworkType

/**
 * Applies to work that needs a CONNECTED network and blocks it unless the network is both
 * connected and validated, reporting key 7.
 */
internal class NetworkConnectedController(tracker: ConstraintTracker<NetworkState>) :
    ConstraintController<NetworkState>(tracker) {
    private val controllerId: Int = 7

    override val constraintKey: Int
        get() = controllerId

    override fun matchesWorkSpec(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiredNetworkType == NetworkType.CONNECTED
    }

    override fun isConstrainedBy(value: NetworkState): Boolean {
        // For example, a connected but unvalidated network gives true, so the work stays held.
        return !value.isConnected || !value.isValidated
    }
}
