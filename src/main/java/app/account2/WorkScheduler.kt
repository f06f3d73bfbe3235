package app.account2

/**
 * Schedules the account's refresh workers (the token, the owner and the mobile configurations);
 * the component binds it as the receiver's authentication worker data source.
 */
interface WorkScheduler {
    fun scheduleRefreshToken()

    fun scheduleRefreshOwner()

    fun enqueueRefreshOwnerOnce()

    fun scheduleRefreshCoreMobileConfiguration()

    fun scheduleRefreshMobileConfiguration()

    /** Cancels the work it has scheduled (the app-update receiver's migration to 4001 calls it). */
    fun cancelWork()
}
