package app.home

/**
 * The home layout's dependency module; the component holds it and asks it for nothing yet.
 */
class HomeLayoutModule
