package app.home

/**
 * The home widgets' dependency module; the component holds it and asks it for nothing yet.
 */
class HomeWidgetModule
