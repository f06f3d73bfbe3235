/*
 * Part of the Stream Chat stand-in (see ChatClient): a subscription that can be ended.
 */
package io.getstream.chat.android.client.utils.observable

interface Disposable {
    val isDisposed: Boolean
    fun dispose()
}
