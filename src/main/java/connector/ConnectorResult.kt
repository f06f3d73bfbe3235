package connector

/**
 * How the connector activity ended for the space details screen: Connected only when it finished
 * with RESULT_OK, NotConnected for any other result.
 */
sealed class ConnectorResult {
    data object Connected : ConnectorResult()
    data object NotConnected : ConnectorResult()
}
