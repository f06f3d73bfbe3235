package app.microapp

/**
 * The id of a micro app, as its links and the micro-app screen's extras carry it.
 */
data class MicroAppId(val id: String)
