package app.permissions

/**
 * The metadata of the page that a web pages screen shows (`WebpagesState.pageMetadata`); nothing
 * reads a field of it yet.
 */
class PermissionSource
