package microapp

/**
 * What a micro app's screen sends: its actions and its events.
 */
interface MicroAppIntent
