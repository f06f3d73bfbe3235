/*
 * Interaction kinds passed to LoggerBackend's logEvent, logTiming and logNotice methods.
 */
package app.telemetry;

public enum EventType { TAP, SCROLL, SWIPE, CLICK, BACK, CUSTOM }
