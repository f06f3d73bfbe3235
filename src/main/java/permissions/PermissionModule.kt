package permissions

/**
 * The permission prompt's dependency module; the component holds it and asks it for nothing yet.
 */
class PermissionModule
