package connector

/**
 * What the space details screen hands to the connector activity: the widget whose service is to
 * be connected, and its title.
 */
data class ConnectorArguments(
    val widgetId: String,
    val widgetTitle: String,
)
