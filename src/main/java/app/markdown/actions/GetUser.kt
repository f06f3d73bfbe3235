package app.markdown.actions

/**
 * The user lookup that a markdown body's callers hand in with the text (MarkdownImpl passes it on);
 * nothing reads a member of it yet.
 */
interface GetUser
