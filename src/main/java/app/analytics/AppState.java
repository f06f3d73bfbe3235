/*
 * Four app states: none, foreground, background and application launch.
 */
package app.analytics;

public enum AppState {
   NONE,
   FOREGROUND,
   BACKGROUND,
   APPLICATION_LAUNCH
}
