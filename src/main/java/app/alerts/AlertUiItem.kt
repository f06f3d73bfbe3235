package app.alerts

/** One alert as the alert section shows it: its title, and what a tap on it does. */
data class AlertUiItem(
    val title: String,
    val onClick: () -> Unit,
)
