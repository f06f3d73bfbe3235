package app.content13

/**
 * An entry of a page's metadata list. No caller builds one or reads a member of it yet.
 */
class Metadata
