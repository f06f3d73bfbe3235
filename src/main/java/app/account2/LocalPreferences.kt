package app.account2

/** The app's own content-provider data, all of which sign-out clears. */
interface LocalPreferences {
    fun clear()
}
