/*
 * Part of the Stream Chat stand-in (see ChatClient): where the client gets the user's token.
 */
package io.getstream.chat.android.client.token

interface TokenProvider {
    fun loadToken(): String
}
