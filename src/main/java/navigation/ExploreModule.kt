package navigation

/**
 * The explore tab's dependency module; the component holds it and asks it for nothing yet.
 */
class ExploreModule
