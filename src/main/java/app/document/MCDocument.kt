/*
 * Holds one document record: its ids, name, url and date, plus a nullable source, container type,
 * MIME type, size, author and thumbnail.
 */
package app.document

import app.documents3.MimeType
import app.model.enums.UserInfo
import app.time.Timestamp

data class MCDocument(
    val id: String,
    val organizationId: String,
    val name: String,
    val url: String,
    val source: Source?,
    val containerType: ContainerType?,
    val mimeType: MimeType?,
    val size: Long?,
    val author: UserInfo.SimpleUserInfo?,
    val date: Timestamp,
    val thumbnail: String?
) {

    enum class Source { STORAGE }
    enum class ContainerType { COMMUNITY, ORGANIZATION }
}
