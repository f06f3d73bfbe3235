/*
 * A store Action pairing a load type with that load's state. Equality and hashing use both fields,
 * so the same state reported for different types gives distinct actions.
 */
package notification.action

import app.store3.Action

class LoadAction(val type: LoadType, val state: LoadState) : Action {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoadAction) return false
        if (type != other.type) return false
        if (state != other.state) return false
        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + state.hashCode()
        return result
    }

    override fun toString(): String {
        return "LoadAction(type=$type, state=$state)"
    }
}
