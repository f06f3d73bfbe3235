package app.error

/** The signed-in account that a request is made for, by its id. */
data class Session(val id: String)
