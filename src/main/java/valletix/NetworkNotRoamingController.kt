package valletix

import b9.NetworkState
import d9.ConstraintTracker
import f9.WorkSpec
import logging.Logger
import w8.NetworkType

/**
 * Applies only to work whose required network type is NOT_ROAMING, and reports key 7 when the
 * tracked network blocks it.
 */
internal class NetworkNotRoamingController(tracker: ConstraintTracker<NetworkState>) :
    ConstraintController<NetworkState>(tracker) {
    private val controllerId = 7

    override val constraintKey: Int
        get() = this.controllerId

    override fun matchesWorkSpec(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiredNetworkType == NetworkType.NOT_ROAMING
    }

    /**
     * For example, a connected network that is roaming gives false || true, which is true, so the
     * work waits.
     */
    override fun isConstrainedBy(value: NetworkState): Boolean {
        // Work is held back when disconnected or roaming; only a connected, not-roaming network
        // passes.
        return !value.isConnected || value.isRoaming
    }

    companion object {
        private val TAG: String = Logger.tagWithPrefix("NetworkNotRoamingCtrlr")
    }
}
