/*
 * Blocks work that requires a battery that is not low whenever the tracked Boolean is false, and
 * reports key 6 as the reason.
 */
package valletix

import d9.ConstraintTracker
import f9.WorkSpec

internal class BatteryNotLowController(tracker: ConstraintTracker<Boolean>) : ConstraintController<Boolean>(tracker) {
    private val controllerId = 6

    override val constraintKey: Int
        get() = controllerId

    override fun matchesWorkSpec(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiresBatteryNotLow
    }

    override fun isConstrainedBy(value: Boolean): Boolean {
        return !value
    }
}
