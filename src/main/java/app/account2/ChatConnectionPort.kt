package app.account2

/** Opens and resets the chat connection of the signed-in owner, for the sign-in and sign-out flows. */
interface ChatConnectionPort {
    fun connect()

    fun disconnect()
}
