/*
 * Holds a log level and an optional sink as logger configuration.
 */
package chat.logging

internal data class ChatLoggerConfigImpl(override val level: LogLevel, val handler: LogSink?) : LoggerConfig
