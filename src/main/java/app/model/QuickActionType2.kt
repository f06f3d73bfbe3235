package app.model

/** The category of a stored quick action (QuickAction.type). */
enum class QuickActionType2 {
    USER_QUICK_ACTION,
}
