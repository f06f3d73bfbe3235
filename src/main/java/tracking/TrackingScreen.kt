package tracking

/**
 * The name a screen is tracked under.
 */
class TrackingScreen(val screenName: String)
