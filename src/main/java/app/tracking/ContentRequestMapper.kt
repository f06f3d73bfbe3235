package app.tracking

import analytics3.AnalyticsEvent2.CommunityEntryType
import analytics3.AnalyticsEvent2.DocumentNodeType
import app.navigation7.ContentRequest
import navigation.ContentKind

/**
 * The kind of a navigation node as the navigation events report it: a page by the kind it opens, a
 * link, or a section (a nested root counts as a section).
 */
object ContentRequestMapper {

    fun entryTypeOf(request: ContentRequest): CommunityEntryType = when (request) {
        is ContentRequest.ContentRequestOpen -> when (request.pageType) {
            ContentKind.COMMUNITY -> CommunityEntryType.COMMUNITY
            ContentKind.CONTENT -> CommunityEntryType.CONTENT
            ContentKind.ARTICLE -> CommunityEntryType.ARTICLE
            ContentKind.DIRECTORY -> CommunityEntryType.DIRECTORY
        }
        is ContentRequest.ContentRequestEmpty -> CommunityEntryType.LINK
        is ContentRequest.ContentRequestOther, is ContentRequest.ContentRequestIgnored -> CommunityEntryType.SECTION
    }

    fun typeOf(request: ContentRequest): DocumentNodeType = DocumentNodeType.valueOf(entryTypeOf(request).name)
}
