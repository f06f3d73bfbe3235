package app.content2

/**
 * The web front's version that the web view links ask for (their frontVersion parameter); none is
 * set unless the app sets one, and the links then carry no version.
 */
object PreferenceStore {
    var frontVersion: String? = null
}
