/*
 * Part of the Stream Chat stand-in (see client/ChatClient.kt): Stream's state plug-in and its settings;
 * the stand-in keeps its state in its own store.
 */
package io.getstream.chat.android.state.plugin.factory

import android.content.Context
import io.getstream.chat.android.client.plugin.factory.PluginFactory
import io.getstream.chat.android.state.plugin.config.StatePluginConfig

class StreamStatePluginFactory(private val config: StatePluginConfig, private val appContext: Context) : PluginFactory
