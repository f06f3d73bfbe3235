package screen

/** The reports page's address, null while it cannot be built. */
data class SetReport(val reportUrl: String?) : Action
