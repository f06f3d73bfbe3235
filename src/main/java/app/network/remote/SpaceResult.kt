/*
 * Outcome of loading a Space: the Space itself or an error, with no empty case.
 */
package app.network.remote

import app.content13.Space

sealed class SpaceResult {
    data class Success(val space: Space) : SpaceResult()

    /** 获取失败 错误码errorCode 错误内容errorMsg, 错误： errorInfo */
    data class Error(val errorCode: Int, val errorMsg: String?, val errorInfo: String?) :
        SpaceResult()
}
