package app.logging2

/** How serious a reported error is. */
enum class ErrorSeverity {
    INFO,
    ERROR
}
