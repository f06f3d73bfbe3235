package theme

/**
 * The theme's dependency module; the component holds it and asks it for nothing yet.
 */
class ThemeModule
