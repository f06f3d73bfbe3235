package app.account2

/** The hosts of the signed-in organisation: where the API, pixel and uploads go, and which hosts are its own. */
interface HostProvider {
    fun getApiHost(): HostData?

    fun getPixelHost(): HostData?

    fun getCookieDomain(): String

    fun getMediaUploadBaseUrl(): String

    fun getAllowedHosts(): List<String>
}
