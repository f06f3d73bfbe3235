package alertitems

import app.alerts.AlertUiItem
import app.content12.Content

/** The alerts in their order, each opened through [onClick] with its own content. */
fun List<Content>.toAlertUiItems(onClick: (Content) -> Unit): List<AlertUiItem> =
    map { alert -> AlertUiItem(title = alert.title, onClick = { onClick(alert) }) }
