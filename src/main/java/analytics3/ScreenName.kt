package analytics3

/** A screen's name as the trackers report it. */
@JvmInline
value class ScreenName(val value: String)
