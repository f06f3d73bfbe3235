package events

/**
 * The calendar events' dependency module; the component holds it and asks it for nothing yet.
 */
class EventModule
