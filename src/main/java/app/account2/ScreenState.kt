package app.account2

/** The start-up check of the session: whether the stored account is still signed in and has accepted the terms. */
interface ScreenState {
    suspend fun signOut(): SessionResult
}
