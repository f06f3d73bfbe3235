package app.webpages3

import app.store3.Action

/**
 * An action of the web pages screen's store: its input actions, what the web view reports and the
 * wrapped shared actions.
 */
interface WebpagesAction : Action
