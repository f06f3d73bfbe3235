/*
 * Builds an error-level image-category AppError for a failed URL load, storing the URL, class
 * name, error text and a LoadImageUrlError tag.
 */
package app.error2

fun imageUrlError(
    url: String,
    className: String?,
    error: String?
): AppError {

    return AppError(

        "Load Image Url Error",

        LogLevel.ERROR,
        LogCategory.IMAGE,

        metadata = mapOf(
            "url" to url,
            "error" to error,
            "className" to className,
            "errorType" to "LoadImageUrlError"
        )
    )
}
