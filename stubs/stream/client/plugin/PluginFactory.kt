/*
 * Part of the Stream Chat stand-in (see ChatClient): the plug-ins that Stream's client takes
 * (offline storage, state). The stand-in keeps its state in its own store, so they only mark the
 * set-up.
 */
package io.getstream.chat.android.client.plugin.factory

interface PluginFactory
