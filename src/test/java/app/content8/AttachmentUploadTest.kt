/*
 * Wires the real HTTP stack (NetworkModule's OkHttp client, AuthTokenInterceptor2 and ApiClient2)
 * to a BackendServer on a free local port. The uploader is built through AttachmentModule's own
 * provider methods. The HostProvider overrides only the media upload base URL, so uploads reach
 * the local server while the other host answers come from AllowedHosts. The test sets an
 * organisation token naming the server's base URL before uploading, then reads the stored bytes
 * back from the server under the id the upload returned.
 */
package app.content8

import androidx.core.content.FileProvider
import app.account2.HostProvider
import app.api.AllowedHosts
import app.api.ApiClient2
import app.api.ApiHttpClient
import app.api.AuthTokenInterceptor2
import app.api.MediaRemoteDataSource
import app.api.NetworkModule
import app.auth.OrganizationToken
import app.documents3.DocumentFile
import app.documents3.DocumentSource2
import app.documents3.LocalizedDocument
import app.helpers.EnglishLanguages
import app.helpers.HostApiClient
import app.helpers.RecordingLogManager
import app.helpers.UnconfinedDispatchers
import app.helpers.get
import app.provider.AppFileProviderConfig
import com.calvinor.android.features.attachment.AttachmentModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendServer

/**
 * Job 23, a comment's attachment: the uploader as the component builds it (AttachmentModule's file store over its
 * secured media source, MediaRepositoryImpl) sends a picture taken into the app's media folder, read through the
 * manifest's FileProvider, to the upload URL that the back-end stand-in gives for the community's drive, and
 * answers the media that the back end then holds under the uploaded id.
 */
@RunWith(RobolectricTestRunner::class)
class AttachmentUploadTest {
    /**
     * Port 0 lets the system pick a free port, and baseUrl() reports the port that was chosen.
     */
    private val backend = BackendServer.start(0)
    private val context = RuntimeEnvironment.getApplication()
    private val host = HostApiClient(context)
    private val network = NetworkModule()
    private val http = ApiHttpClient(network.provideOkHttpClient(context, EnglishLanguages), AuthTokenInterceptor2(host.tokens, host.endpoint), null)
    private val api = ApiClient2(
        baseUrl = network.provideBaseUrl(host.endpoint),
        converters = network.provideConverterFactories(network.provideMoshi()),
        callAdapters = network.provideCallAdapterFactories(),
        okHttpClient = http.client,
        hostProvider = object : HostProvider by AllowedHosts() {
            // The only override; every other HostProvider call is delegated to AllowedHosts.
            override fun getMediaUploadBaseUrl() = backend.baseUrl()
        },
    )
    private val module = AttachmentModule()
    private val uploader = module.provideFileStore(
        context,
        module.provideRemoteDataSource(UnconfinedDispatchers, api, MediaRemoteDataSource(http), context.contentResolver, RecordingLogManager()),
    )

    /**
     * JUnit creates a new test instance per test, so each instance's own server is stopped after
     * its test.
     */
    @After
    fun stopBackend() = backend.stop()

    @Test
    fun aTakenPictureIsUploadedToTheCommunitysDriveAndAnsweredAsTheStoredMedia() {
        host.tokens.setOrganizationToken(OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"))
        // Written under the media folder that the MEDIA_AUTHORITY FileProvider serves, so
        // getUriForFile can map it to a content URI. The file's content is "picture bytes".
        val picture = AppFileProviderConfig.getMediaFile(context, "IMG_1.jpeg").apply { writeText("picture bytes") }
        val uri = FileProvider.getUriForFile(context, AppFileProviderConfig.MEDIA_AUTHORITY, picture).toString()
        // The document refers to the file only by its content URI string, with type image/jpeg and
        // the same display name.
        val file = DocumentFile(null, null, false, "en", uri, "image/jpeg", "IMG_1.jpeg", null, null, null, null, null, null, null)

        val uploaded = uploader.uploadLocalizedDocuments(
            listOf(LocalizedDocument.FileDocument(id = "local-1", documentFiles = mapOf("en" to file), croppedDocumentFiles = null)),
            DocumentSource2.Community("c1"),
        )

        // single() fails the test unless exactly one document comes back. The server must then
        // hold exactly the bytes written above under that id.
        val id = uploaded.single()._id!!
        assertEquals("picture bytes", backend.get("/v1/media/uploads/$id"))
    }
}
