package app.posts

/**
 * The posts' dependency module; the component holds it and hands it to the comment stores'
 * factories.
 */
class PostsModule
