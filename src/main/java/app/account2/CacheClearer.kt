package app.account2

/** Clears a cache that the account layer resets on sign-out. */
interface CacheClearer {
    fun clear()
}
