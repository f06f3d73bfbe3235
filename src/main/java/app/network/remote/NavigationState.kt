/*
 * Outcome of loading navigation: empty, a list of content nodes, or an error code with optional
 * message and detail.
 */
package app.network.remote

import app.content13.ContentNode

sealed class NavigationState {
    data object Empty : NavigationState()

    data class Success(val navigation: List<ContentNode>) : NavigationState()

    /** 获取失败 错误码errorCode 错误内容errorMsg, 错误： errorInfo */
    data class Error(val errorCode: Int, val errorMsg: String?, val errorInfo: String?) :
        NavigationState()
}
