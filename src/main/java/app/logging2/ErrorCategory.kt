package app.logging2

/** The area of the app that a reported error comes from. */
enum class ErrorCategory {
    API,
    ADAPTIVE_CARDS,
    STORAGE
}
