package analytics3

/** The logout events, which the action mapper does not send as mobile actions. */
abstract class LogoutEvent(name: String) : AnalyticsEvent2(name)
