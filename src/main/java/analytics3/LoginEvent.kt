package analytics3

/** The login events, which the action mapper does not send as mobile actions. */
abstract class LoginEvent(name: String) : AnalyticsEvent2(name)
