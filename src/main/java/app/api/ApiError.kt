package app.api

/**
 * The HTTP status codes that the app's calls tell apart, with their classes (2xx success, 3xx
 * redirection, 4xx client error, 5xx server error). INTERNAL_FAKE_ERROR is the code that the auth
 * interceptors give to a response that they make themselves instead of calling the server.
 */
enum class ApiError(val code: Int) {
    OK(200),
    CREATED(201),
    ACCEPTED(202),
    NO_CONTENT(204),
    MOVED_PERMANENTLY(301),
    FOUND(302),
    NOT_MODIFIED(304),
    BAD_REQUEST(400),
    UNAUTHORIZED(401),
    FORBIDDEN(403),
    NOT_FOUND(404),
    CONFLICT(409),
    GONE(410),
    TOO_MANY_REQUESTS(429),
    INTERNAL_SERVER_ERROR(500),
    BAD_GATEWAY(502),
    SERVICE_UNAVAILABLE(503),
    GATEWAY_TIMEOUT(504),
    INTERNAL_FAKE_ERROR(999);

    fun code(): Int = code

    fun isSuccess(): Boolean = code in 200..299

    fun isRedirection(): Boolean = code in 300..399

    fun isClientError(): Boolean = code in 400..499

    fun isServerError(): Boolean = code in 500..599

    /** The reason phrase of the status line, such as "Not Found", read off the entry's name. */
    val reasonPhrase: String
        get() = name.lowercase().split('_').joinToString(" ") { it.replaceFirstChar(Char::titlecase) }

    companion object {
        /** The entry of [code], or null for a code that no entry names. */
        @JvmStatic
        fun fromCode(code: Int): ApiError? = entries.firstOrNull { it.code == code }
    }
}
