/*
 * Turns a translation API response into a Translation that keeps only its translated text.
 */
package app.translation

import app.translation2.Translation
import com.calvinor.android.http.model.response.ApiElroNiaResponse

fun ApiElroNiaResponse.toTranslation(): Translation =
    Translation(
        contentText = translatedText,
    )
