package app.account2

/** The signed-in account's name and id as kept on the device. */
interface AccountLocalDataSource {
    fun saveName(name: String)

    fun accountId(): String?

    fun clear()
}
