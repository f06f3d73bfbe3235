package navigation

/**
 * The navigation routes' dependency module; the component holds it and asks it for nothing yet.
 */
class RouteModule
