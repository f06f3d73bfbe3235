/*
 * Translates text synchronously and returns a TranslateResult with a user-facing message on
 * failure. translate builds the request, calls the blocking client method, and picks Success from
 * the body, the response's own error message, or a generic string resource.
 */
package app.translation

import android.content.Context
import app.api.ApiClient2
import app.di3.ResourceIds
import app.translation2.TranslateResult
import app.translation2.TranslationMode
import com.calvinor.android.http.model.response.ApiElroNiaResponse
import elronia.TranslationService
import com.calvinor.android.http.model.request.ElroNiaGetRequest
import java.io.IOException

class TranslationServiceImpl(
    private val context: Context,
    private val client: ApiClient2,
) : TranslationService {

    override fun translate(
        targetLang: String,
        contentText: String,
        mode: TranslationMode,
    ): TranslateResult {
        // Only IOException is caught here and mapped to the network error string; other exceptions
        // reach the caller.
        return try {
            val modeStr = when (mode) {
                TranslationMode.DEFAULT -> "text"
                TranslationMode.HTML -> "html"
            }
            val request = ElroNiaGetRequest(
                text = contentText,
                mode = modeStr,
                locale = targetLang,
            )
            val response = client.fetchUserTranslationSync(userRequest = request)
            val message = response.errorMessage(context)
            if (response.isSuccessful) {
                val value = response.body() as ApiElroNiaResponse
                TranslateResult.Success(value.toTranslation())
            } else if (message != null) {
                TranslateResult.Error(message)
            } else {
                TranslateResult.Error(context.getString(ResourceIds.genericError))
            }
        } catch (e: IOException) {
            TranslateResult.Error(context.getString(ResourceIds.networkErrorMessage))
        }
    }
}
