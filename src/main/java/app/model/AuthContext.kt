/*
 * Holds a token and optional token settings, exposing neither.
 */
package app.model

import app.auth.ContentDetailsPresenter
import app.auth.SearchChannelCommand

class AuthContext(private val token: ContentDetailsPresenter, private val tokenSettings: SearchChannelCommand?)
