package push

/**
 * The push notifications' dependency module; the component holds it and hands it to the factories it
 * calls, which read no binding from it yet.
 */
class PushModule
