package app.api

import android.content.Context
import app.account2.HostProvider
import app.helpers.LanguageProvider
import coil.Coil
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.SvgDecoder
import coil.disk.DiskCache
import java.io.File
import okhttp3.Cache
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter

/**
 * Provides the [ImageLoader], the HTTP clients it relies on and the API client built on them.
 */
class ApiModule {

    /**
     * Provides the API HTTP client that adds the bearer token to its requests.
     */
    fun provideAuthenticatedHttpClient(
        okHttpClient: OkHttpClient,
        cellUrlInterceptor: AuthTokenInterceptor2,
        bearerTokenInterceptor: AuthTokenInterceptor
    ): ApiHttpClient {
        // Same wiring as RetrofitModule.provideCalviNorOkHttpClientWithAuth.
        return ApiHttpClient(
            baseOkHttpClient = okHttpClient,
            authTokenInterceptor2 = cellUrlInterceptor,
            authTokenInterceptor = bearerTokenInterceptor
        )
    }

    /**
     * Provides ImageLoader
     */
    fun provideImageLoader(
        context: Context,
        bearerTokenInterceptor: AuthTokenInterceptor,
        calviNorOkHttpClient: ApiHttpClient
    ): ImageLoader {
        // Build components with custom decoders
        val components = ComponentRegistry.Builder()
            .add(SvgDecoder.Factory())
            .add(GifDecoder.Factory())
            .build()

        // Build ImageLoader on the authenticated HTTP client
        val imageLoader = ImageLoader.Builder(context)
            .okHttpClient(calviNorOkHttpClient.client)
            .diskCache { createImageCacheConfig(context) }
            .components(components)
            .build()

        // Set the singleton instance
        Coil.setImageLoader(imageLoader)

        // Before this return, the instance is registered through Coil.setImageLoader, so
        // injected and global users get the same loader.
        return imageLoader
    }

    /**
     * Creates the image disk cache in the "image_cache" folder of the app's cache directory.
     */
    private fun createImageCacheConfig(context: Context): DiskCache {
        // No maximum size is set, so the DiskCache builder's default applies.
        return DiskCache.Builder()
            .directory(context.cacheDir.resolve("image_cache"))
            .build()
    }

    /**
     * Provides the [ApiService] backed by an authenticated [ApiHttpClient].
     */
    fun provideCellUrlService(
        okHttpClient: OkHttpClient,
        cellUrlInterceptor: AuthTokenInterceptor2,
        bearerTokenInterceptor: AuthTokenInterceptor
    ): ApiService {

        // Builds its own ApiHttpClient with the same three arguments instead of calling
        // provideAuthenticatedHttpClient.
        val apiHttpClient = ApiHttpClient(
            baseOkHttpClient = okHttpClient,
            authTokenInterceptor2 = cellUrlInterceptor,
            authTokenInterceptor = bearerTokenInterceptor
        )

        return MediaRemoteDataSource(httpClient = apiHttpClient)
    }

    /**
     * Provides the OkHttpClient with HTTP Cache
     */
    fun provideOkHttpClient(
        context: Context,
        languageProvider: LanguageProvider
    ): OkHttpClient {

        // 50 * 1024 * 1024 = 52,428,800 bytes (50 MiB).
        val cacheSize = 50L * 1024L * 1024L
        // Kept separate from "image_cache" so the HTTP cache and the image disk cache never write
        // to the same folder.
        val cacheDir = File(context.cacheDir, "http_cache")
        // newBuilder keeps the factory client's settings and adds only the cache.
        return OkHttpClientFactory.createHttpClient(context, languageProvider)
            .newBuilder()
            .cache(Cache(cacheDir, cacheSize))
            .build()
    }

    /**
     * Identical to RetrofitModule.provideHostRetrofit.
     */
    fun provideApiRetrofit(
        baseUrl: HttpUrl,
        converters: List<@JvmSuppressWildcards Converter.Factory>,
        callAdapters: List<@JvmSuppressWildcards CallAdapter.Factory>,
        calviNorOkHttpClient: ApiHttpClient,
        hostProvider: HostProvider
    ): ApiClient2 {
        return ApiClient2(
            baseUrl = baseUrl,
            converters = converters,
            callAdapters = callAdapters,
            okHttpClient = calviNorOkHttpClient.client,
            hostProvider = hostProvider
        )
    }
}
