package app.navigation

import app.webview.LoadResult

/**
 * A page asked to open what [result] names; the page reducers turn it into the navigation level.
 */
data class ResultAction(val result: LoadResult) : Action
