package app.mobileconfig2

/** The video gallery module's setting: the sites whose videos it shows. */
data class SiteIds(val ids: List<String>)
