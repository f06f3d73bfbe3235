package app.content2

import app.content5.ContentIdentifier

/**
 * The contents on the server: one content fetched by its identifier, and the user's like on a
 * content set or taken back (RemoteContentRepository).
 */
interface ContentRemoteDataSource {
    suspend fun fetchContent(identifier: ContentIdentifier, contentId: String, isDraft: Boolean?): ContentFetchResult

    suspend fun updateRemoteContentState(contentId: String, useMediaStreams: Boolean): LoadResult
}
