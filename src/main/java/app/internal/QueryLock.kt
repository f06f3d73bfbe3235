package app.internal

/**
 * The monitor that a query holds while its listeners change or are notified.
 */
class QueryLock
