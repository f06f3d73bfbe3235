package app.user

/**
 * Bound in the application component and handed to the factories of the open helper and the image
 * loader; no caller uses a member of it yet.
 */
interface UserStore
