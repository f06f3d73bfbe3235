package app.bridge

/**
 * What travels on a connector's channel: its events and its results.
 */
interface ConnectorMessage
