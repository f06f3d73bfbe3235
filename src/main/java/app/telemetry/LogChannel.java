/*
 * Sources an error can be attributed to in LoggerBackend.logError.
 */
package app.telemetry;

public enum LogChannel { NETWORK, SOURCE, CONSOLE, LOGGER, AGENT, WEBVIEW }
