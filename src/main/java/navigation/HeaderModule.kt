package navigation

/**
 * The navigation header's dependency module; the component holds it and asks it for nothing yet.
 */
class HeaderModule
