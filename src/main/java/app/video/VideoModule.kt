package app.video

/**
 * The video feature's dependency module; the component holds it and asks it for nothing yet.
 */
class VideoModule
