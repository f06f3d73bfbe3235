package app.network

/**
 * The data source that the application component hands to every player the media module builds;
 * no caller reads a member of it.
 */
interface MediaDataSource
