/*
 * Use-case response holding a content list and a nullable cursor string.
 */
package app.content9

import usecase.BaseUseCase

data class ContentListResponseValue(
    val contents: List<Any>,
    val cursor: String?
) : BaseUseCase.ResponseValue
