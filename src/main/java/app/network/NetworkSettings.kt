package app.network

/**
 * The network settings that the application component hands to the media module's remote
 * configuration; no caller reads a member of it.
 */
interface NetworkSettings
