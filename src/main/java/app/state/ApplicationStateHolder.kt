package app.state

/**
 * The application state's dependency module; the component holds it and asks it for nothing yet.
 */
class ApplicationStateHolder
