package app.navigation

import webview.ContentOutput

/**
 * An output of the web page for the screen that hosts it; a problem hides the page.
 */
data class SetProblemAction(val output: ContentOutput) : Action
