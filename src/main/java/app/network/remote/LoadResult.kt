/*
 * Outcome of a content load: nothing found, a page of items with an optional cursor and a
 * more-available flag, or an error.
 */
package app.network.remote

import app.content13.ContentItem

sealed class LoadResult {
    /** 没有获取到内容 */
    data object Empty : LoadResult()

    data class Success(val items: List<ContentItem>, val cursor: String?, val hasMore: Boolean) :
        LoadResult()

    /** 获取失败 错误码errorCode 错误内容errorMsg, 错误： errorInfo */
    data class Error(val errorCode: Int, val errorMsg: String?, val errorInfo: String?) :
        LoadResult()
}
