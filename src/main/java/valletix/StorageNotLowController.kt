package valletix

import d9.ConstraintTracker
import f9.WorkSpec

/**
 * Holds back work that requires storage not to be low while the tracked Boolean is false. Key 9 is
 * assigned once in init and reported as the reason.
 */
internal class StorageNotLowController(tracker: ConstraintTracker<Boolean>) :
    ConstraintController<Boolean>(tracker) {
    private val controllerId: Int

    init {
        this.controllerId = 9
    }

    override val constraintKey: Int
        get() = this.controllerId

    override fun matchesWorkSpec(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiresStorageNotLow
    }

    override fun isConstrainedBy(value: Boolean): Boolean {
        return !value
    }
}
