package app.feed2

/**
 * How a finished screen ends, as the activity results name it (ActivityLaunchUtils maps each to
 * Activity.RESULT_*).
 */
enum class CompletionResult {
    OK,
    CANCELED,
    FIRST_USER,
}
