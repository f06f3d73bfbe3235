/*
 * Local-first repository: observers read documents only from the local data source, while
 * syncDocument and saveDocument call the remote fetchDocuments and write successful results
 * locally. Both suspend methods run on computingContext and switch to ioContext for the network
 * call and the local write. syncDocument replaces a space's cached documents, whereas saveDocument
 * only inserts the returned ones. Remote errors become FetchError and leave local data untouched.
 */
package app.documents

import app.content13.SpaceId
import app.document.FetchResult
import app.document.MCDocument
import app.document.SortOrder
import app.documents.local.DocumentLocalDataSource
import app.documents2.DocumentsRepository
import app.documents2.DocumentsResult
import app.error.RequestContext
import app.mc.model.ErrorMessage
import app.notification.NotificationFeature
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

/**
 * Local-first 模式实现：
 * - 读取本地数据
 * - 从远端拉取，成功后写入本地
 */
class DocumentRepository(
    private val localDataSource: DocumentLocalDataSource,
    private val remoteDataSource: DocumentsRepository,
    private val ioContext: CoroutineContext = Dispatchers.IO,
    private val computingContext: CoroutineContext = Dispatchers.Default,
) : NotificationFeature {


    override fun observeSpace(
        spaceId: SpaceId
    ): Flow<List<MCDocument>> {
        // Emissions come from local storage, so results from syncDocument or saveDocument reach
        // observers only after their local write.
        return localDataSource.observeDocuments(spaceId)
    }

    // 拉取文档，成功后替换该空间的本地缓存
    override suspend fun syncDocument(
        spaceId: SpaceId,
        requestContext: RequestContext,
        documentId: String,
        articleId: SortOrder
    ): FetchResult = withContext(computingContext) {
        val result = withContext(ioContext) {
            // A null content argument makes this a plain fetch; saveDocument sends documentContent
            // in this position.
            remoteDataSource.fetchDocuments(spaceId, requestContext, documentId, articleId, null)
        }
        // On error the local cache is left as it was, and the remote code, message and info are
        // copied into ErrorMessage.
        when (result) {
            is DocumentsResult.Success -> {
                withContext(ioContext) {
                    // The delete and insert share one runInTransaction block, so the space's old
                    // documents are swapped for the fetched list as one unit.
                    localDataSource.runInTransaction {
                        localDataSource.deleteDocuments(spaceId)
                        localDataSource.insertDocuments(spaceId, result.documents)
                    }
                }
                // Cursor and hasMore pass through unchanged from the remote result.
                FetchResult.FetchSuccess(result.cursor, result.hasMore)
            }

            is DocumentsResult.Error -> FetchResult.FetchError(
                ErrorMessage(
                    errorCode = result.errorCode,
                    errorMessage = result.errorMsg,
                    errorInfo = result.errorInfo
                )
            )
        }
    }

    // 保存文档内容，成功后将返回的文档写入本地
    override suspend fun saveDocument(
        spaceId: SpaceId,
        requestContext: RequestContext,
        documentId: String,
        articleId: SortOrder,
        documentContent: String
    ): FetchResult = withContext(computingContext) {
        val result = withContext(ioContext) {
            remoteDataSource.fetchDocuments(spaceId, requestContext, documentId, articleId, documentContent)
        }
        when (result) {
            is DocumentsResult.Success -> {
                withContext(ioContext) {
                    localDataSource.runInTransaction {
                        // No delete runs first, so documents already cached for the space stay
                        // alongside the returned ones.
                        localDataSource.insertDocuments(spaceId, result.documents)
                    }
                }
                FetchResult.FetchSuccess(result.cursor, result.hasMore)
            }

            is DocumentsResult.Error -> FetchResult.FetchError(
                ErrorMessage(
                    errorCode = result.errorCode,
                    errorMessage = result.errorMsg,
                    errorInfo = result.errorInfo
                )
            )
        }
    }
}
