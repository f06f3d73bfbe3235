/*
 * Part of the Stream Chat stand-in (see client/ChatClient.kt): the state plug-in's settings.
 */
package io.getstream.chat.android.state.plugin.config

data class StatePluginConfig(
    val backgroundSyncEnabled: Boolean = true,
    val userPresence: Boolean = true,
)
