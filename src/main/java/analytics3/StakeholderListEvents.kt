package analytics3

/**
 * The stakeholder list's (the journeys home's assignments tab) screen and search events, named as
 * its [ApplyFiltersEvent] is.
 */
data object DataDisplayedAnalyticsEvent : AnalyticsEvent2(name = "Android | Journey | Stakeholder list | Data")

data object EmptyDisplayedAnalyticsEvent : AnalyticsEvent2(name = "Android | Journey | Stakeholder list | Empty")

data object MenuFilterDisplayedAnalyticsEvent : AnalyticsEvent2(name = "Android | Journey | Stakeholder list | Filters")

data object TextInputAnalyticsEvent : AnalyticsEvent2(
    name = "Android | Journey | Stakeholder list | Search > Text input",
    category = EventCategory.USER_ACTION
)

data object RequestSearchAnalyticsEvent : AnalyticsEvent2(
    name = "Android | Journey | Stakeholder list | Search",
    category = EventCategory.USER_ACTION
)
