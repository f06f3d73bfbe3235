/*
 * Describes what is being reported: nothing, a content item or a comment, with each target
 * carrying its url.
 */
package app.content.model

sealed class ReportSubject {
    object NoReportSubject : ReportSubject()

    sealed class ReportTarget(private val targetUrl: String) : ReportSubject() {
        abstract val url: String

        data class Content(override val url: String) : ReportTarget(url)

        data class Comment(
            override val url: String,
            val commentId: String
        ) : ReportTarget(url)
    }
}
