package app.content2

/**
 * The web front's version that the web view links ask for (their frontVersion parameter); none is
 * set unless the app sets one, and the links then carry no version.
 */
object PreferenceStore {
    var frontVersion: String? = null

    /**
     * A host that the app stores for the organisation; none unless the app sets one. The pixel
     * perfect host and the allowed hosts take it before the token's and the settings' hosts.
     */
    var host: String? = null

    fun getStoredHost(): String? = host
}
