/*
 * Events sent to a picker. Init carries the query to load, while Refresh, LoadMore and Dismiss are
 * singleton objects with no payload.
 */
package app.documents3

sealed class PickerEvent {
    class Init(val query: PickerQuery) : PickerEvent() {
        override fun toString(): String {
            return "InitMediaPicker(query=$query)"
        }

        /**
         * Init events are equal when their queries are equal, so sending Init twice with the same
         * query produces matching events.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Init) return false

            if (query != other.query) return false

            return true
        }

        override fun hashCode(): Int {
            return query.hashCode()
        }
    }
    object Refresh : PickerEvent()
    object LoadMore : PickerEvent()

    object Dismiss : PickerEvent()
}
