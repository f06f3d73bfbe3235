package app.mobileconfig2

/** The id of a mobile configuration. */
data class MobileConfigurationId(val value: String)
