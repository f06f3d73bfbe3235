package connector

/**
 * What a screen hands to the connector activity: the connector to connect and its address, the
 * micro app's connector input (space details and the homepage launch it for the micro apps).
 */
typealias ConnectorArguments = app.scope.ConnectorInput
