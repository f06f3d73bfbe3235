package api.client

/**
 * The Accept-Language header that each request of [ApiClient] carries, with the value that the
 * app's languages give.
 */
class HttpHeaders(val value: String) {
    val name: String = "Accept-Language"
}
