package app.reactions

/**
 * The reactions' dependency module; the component holds it and asks it for nothing yet.
 */
class ReactionModule
