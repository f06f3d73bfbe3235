package app.bridge

import app.store3.Action

/**
 * What travels on a connector's channel: its events and its results, the actions of its store.
 */
interface ConnectorMessage : Action
