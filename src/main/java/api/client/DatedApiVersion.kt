package api.client

/**
 * Represents an API version based on date.
 *
 * @property key The API version.
 */
public sealed class DatedApiVersion(private val key: String) : Keyed {
    override fun getKey(): String = key

    /**
     * The key string is what gets sent as the API version header value.
     */
    public object Version20230308 : DatedApiVersion("2023-03-08")
}
