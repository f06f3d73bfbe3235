package app.account2

/** The app's stored data and image caches, which a sign-out into another account wipes. */
interface CalviNorLocalDataSource {
    fun clearAll()

    fun clearImageCaches()
}
