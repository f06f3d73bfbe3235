package app.contentdetails2

import app.store3.Action

/**
 * An action of the web-in-mobile content details store: its start, and the results of loading the
 * content and the cookie.
 */
interface ContentDetailsAction : Action
