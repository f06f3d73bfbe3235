/*
 * Part of the Stream Chat stand-in (see ChatClient): the client's log levels (the stand-in logs nothing).
 */
package io.getstream.chat.android.client.logger

enum class ChatLogLevel { ALL, DEBUG, WARN, ERROR, NOTHING }
