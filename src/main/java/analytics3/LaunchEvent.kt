package analytics3

/** The launch events, which the action mapper does not send as mobile actions. */
abstract class LaunchEvent(name: String) : AnalyticsEvent2(name)
