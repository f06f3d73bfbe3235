package app.prefs

import androidx.annotation.VisibleForTesting
import app.defaults.ClientDefaults
import app.events3.EventDispatcher
import com.okta.authfoundation.client.AccessTokenValidator
import com.okta.authfoundation.client.DeviceSecretValidator
import com.okta.authfoundation.client.IdTokenValidator
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.serialization.json.Json
import okhttp3.Call
import okhttp3.CookieJar
import okhttp3.OkHttpClient

/**
 * Advanced configuration options for an OIDC client.
 *
 * @param clientId The id of the OIDC client.
 * @param defaultScope A single String of a list of space delimited scopes that are sent by default.
 * @param okHttpClientFactory Allows a custom [Call.Factory] to be used for network requests.
 * @param ioDispatcher A [CoroutineDispatcher] used for general IO operations.
 * @param computeDispatcher A [CoroutineDispatcher] used for non-IO blocking operations.
 */
class ClientConfig @VisibleForTesting internal constructor(
    val clientId: String,
    val defaultScope: String,
    okHttpClientFactory: () -> Call.Factory,
    val ioDispatcher: CoroutineDispatcher,
    internal val computeDispatcher: CoroutineDispatcher,
    val clock: TimeSource,
    internal val eventCoordinator: EventDispatcher,
    internal val idTokenValidator: IdTokenValidator,
    internal val accessTokenValidator: AccessTokenValidator,
    internal val deviceSecretValidator: DeviceSecretValidator,
    internal val cache: KeyValueStore,
    internal val cookieJar: CookieJar
) {
  /**
   * Every dependency other than clientId and defaultScope comes from ClientDefaults.
   */
  constructor(
      clientId: String,
      defaultScope: String
  ) : this(
      clientId = clientId,
      defaultScope = defaultScope,
      okHttpClientFactory = ClientDefaults.okHttpClientFactory(),
      ioDispatcher = ClientDefaults.ioDispatcher(),
      computeDispatcher = ClientDefaults.computeDispatcher(),
      clock = ClientDefaults.clock(),
      eventCoordinator = ClientDefaults.eventCoordinator(),
      idTokenValidator = ClientDefaults.idTokenValidator(),
      accessTokenValidator = ClientDefaults.accessTokenValidator(),
      deviceSecretValidator = ClientDefaults.deviceSecretValidator(),
      cache = ClientDefaults.cache(),
      cookieJar = ClientDefaults.cookieJar()
  )

  // Puts the user agent interceptor first and attaches the cookie jar when the factory is an OkHttpClient.
  private val okHttpClientLazy = lazy {
    // The factory runs once, on first access to httpClient; lazy is synchronized by default, so
    // concurrent first calls share one client.
    val httpClient = okHttpClientFactory()
    if(httpClient is OkHttpClient) {
      val previousInterceptors = httpClient.interceptors
      val okHttpClientBuilder: OkHttpClient.Builder = httpClient.newBuilder()
      // Clearing and re-adding the captured list makes UserAgentInterceptor run before the
      // caller's interceptors, so they see the header and may override it.
      okHttpClientBuilder.interceptors().clear()
      okHttpClientBuilder.addInterceptor(UserAgentInterceptor)
      okHttpClientBuilder.interceptors().addAll(previousInterceptors)
      // Replaces any cookie jar already set on the supplied client.
      okHttpClientBuilder.cookieJar(cookieJar)
      okHttpClientBuilder.build()
    } else {
      // Other Call.Factory types are used as given, with no user-agent header and no cookie jar.
      httpClient
    }
  }

  internal val httpClient: Call.Factory
    get() = okHttpClientLazy.value

  internal val json: Json = defaultJson()

  companion object {
    internal fun defaultJson(): Json = Json {
      // Response fields that the model classes do not declare are skipped instead of failing
      // decoding.
      ignoreUnknownKeys = true
    }
  }
}
