package app.result5

/**
 * The back end's content streams (NetworkStreamRepository), as ContentStreamRepository reads them:
 * one stream by its slot, and a page of a stream's contents from a cursor.
 */
interface ContentStreamRemoteDataSource {
    suspend fun getStream(slotId: String, refresh: Boolean): StreamResult2

    suspend fun listContent(streamId: String, cursor: String?, size: Int, refresh: Boolean): ContentResult
}
