package events

/**
 * The events' gallery dependency module; the component holds it and asks it for nothing yet.
 */
class GalleryModule
