/*
 * Action type whose only case asks for content to be refreshed.
 */
package app.content.model

sealed class ContentAction {
    object Refresh : ContentAction()
}
