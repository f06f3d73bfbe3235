package app.feed2

/**
 * A screen's lifecycle step as the stores keep it, one for each of Lifecycle.Event
 * (LifecycleEventMapper maps them one to one).
 */
enum class LifecycleEvent {
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY,
    ON_ANY,
}
