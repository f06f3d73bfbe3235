package app.feed2

import app.content13.ArticleRef

/**
 * An article to open: by the URL that a link gave, or by its id.
 */
sealed class ArticleIdentifier {
    data class Url(val url: String) : ArticleIdentifier()

    data class Id(val id: ArticleRef) : ArticleIdentifier()
}
