/*
 * Empty abstract class with no members.
 */
package app.media.analytics;

public abstract class PlaybackMetricsBase {
}
