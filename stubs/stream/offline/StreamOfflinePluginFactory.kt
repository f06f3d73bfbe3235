/*
 * Part of the Stream Chat stand-in (see client/ChatClient.kt): Stream's offline plug-in; the stand-in
 * keeps its data in its own store.
 */
package io.getstream.chat.android.offline.plugin.factory

import android.content.Context
import io.getstream.chat.android.client.plugin.factory.PluginFactory

class StreamOfflinePluginFactory(private val appContext: Context) : PluginFactory
