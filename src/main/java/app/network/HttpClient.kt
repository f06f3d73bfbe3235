package app.network

/**
 * The HTTP client that the application component binds and hands to the syncers, stores and
 * repositories it builds; no caller reads a member of it.
 */
interface HttpClient
