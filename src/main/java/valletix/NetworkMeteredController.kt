package valletix

import b9.NetworkState
import d9.ConstraintTracker
import f9.WorkSpec
import logging.Logger
import w8.NetworkType

/**
 * Applies to work that asks for a METERED network and holds it unless the network is connected and
 * metered, reporting key 7. An unmetered connection therefore blocks this work just as a
 * disconnected one does.
 */
internal class NetworkMeteredController(tracker: ConstraintTracker<NetworkState>) :
    ConstraintController<NetworkState>(tracker) {
    private val controllerId = 7

    override val constraintKey: Int
        get() = this.controllerId

    override fun matchesWorkSpec(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiredNetworkType == NetworkType.METERED
    }

    override fun isConstrainedBy(value: NetworkState): Boolean {
        return !value.isConnected || !value.isMetered
    }

    companion object {
        private val TAG: String = Logger.tagWithPrefix("NetworkMeteredCtrlr")
    }
}
