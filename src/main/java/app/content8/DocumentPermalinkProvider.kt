/*
 * Builds a document's permalink URL on the organization's cell host. It returns null when no
 * organization token is stored, or when the document id or organization id is null or blank.
 */
package app.content8

import android.net.Uri
import app.account2.OrganizationTokenLocalDataSource
import app.media3.TextFormatter

class DocumentPermalinkProvider(
    private val organizationTokenSource: OrganizationTokenLocalDataSource,
) : TextFormatter {

    override fun format(text: String?): String? {
        return organizationTokenSource.organizationToken?.let { token ->
            val uri = Uri.parse(token.cellUrl)
            val organizationId = token.organizationId
            if (!text.isNullOrBlank() && !organizationId.isNullOrBlank()) {
                uri
                    .buildUpon()
                    .appendPath("v2")
                    .appendPath("organizations")
                    .appendPath(organizationId)
                    .appendPath("documents")
                    .appendPath(text)
                    .appendPath("permalink")
                    .build()
                    .toString()
            } else {
                null
            }
        }
    }
}
