package valletix

import android.os.Build
import b9.NetworkState
import d9.ConstraintTracker
import f9.WorkSpec
import w8.NetworkType

/**
 * Holds back work that needs an unmetered network whenever the tracked network is disconnected or
 * metered, reporting key 7.
 */
internal class NetworkUnmeteredController(tracker: ConstraintTracker<NetworkState>) :
    ConstraintController<NetworkState>(tracker) {
    private val controllerId: Int = 7

    override val constraintKey: Int
        get() = controllerId

    override fun matchesWorkSpec(workSpec: WorkSpec): Boolean {
        val requiredNetworkType: NetworkType = workSpec.constraints.requiredNetworkType
        // TEMPORARILY_UNMETERED counts only on SDK 30 or above. On SDK 29, a work spec with that
        // type does not match, so this controller never constrains it.
        return (requiredNetworkType == NetworkType.UNMETERED) ||
                ((Build.VERSION.SDK_INT >= 30) && (requiredNetworkType == NetworkType.TEMPORARILY_UNMETERED))
    }

    override fun isConstrainedBy(value: NetworkState): Boolean {
        return !value.isConnected || value.isMetered
    }
}
