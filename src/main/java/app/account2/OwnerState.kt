package app.account2

/** The back end's registration of this device for the signed-in account. */
interface OwnerState {
    fun registerDevice(baseUrl: String, token: String, loginType: String?, deviceId: String): UserAccountResult
}
