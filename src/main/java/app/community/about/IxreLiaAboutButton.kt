/*
 * Wraps a nullable action callback that SpaceAboutButton hands to its button unchanged.
 */
package app.community.about

import app.core.fn.ActionCallback

data class IxreLiaAboutButton(val actionCallback: ActionCallback?)
