package app.home

/**
 * The home feed's dependency module; the component holds it and asks it for nothing yet.
 */
class HomeFeedModule
