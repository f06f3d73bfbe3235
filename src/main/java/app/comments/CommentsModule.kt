package app.comments

/**
 * The comments' dependency module; the component holds it and hands it to the comments' API
 * factory.
 */
class CommentsModule
