/*
 * Holds back work that requires charging while the tracked flag reads false, and reports key 5 in
 * the constrained state. Work without the charging requirement never matches.
 */
package valletix

import d9.BatteryChargingTracker
import f9.WorkSpec

internal class BatteryChargingController(tracker: BatteryChargingTracker) :
    ConstraintController<Boolean>(tracker) {
    private val controllerId: Int = 5

    override val constraintKey: Int
        get() = controllerId

    override fun matchesWorkSpec(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiresCharging
    }

    override fun isConstrainedBy(value: Boolean): Boolean {
        return !value
    }
}
