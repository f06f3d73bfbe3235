package navigation

/**
 * The navigation keys' dependency module; the component holds it and asks it for nothing yet.
 */
class KeyModule
