package analytics3

/** An item whose actions the analytics trackers report (AnalyticsListener.onAction). */
interface Trackable
