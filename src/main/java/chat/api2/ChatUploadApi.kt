/*
 * Retrofit service for multipart uploads of a file or an image to a channel addressed by its type
 * and id, each returning a RetrofitCall of UploadFileResponse. The progress listener is passed as
 * a request tag, so it is not sent to the server but stays attached to the OkHttp request.
 */
package chat.api2

import io.getstream.chat.android.client.api.models.UploadFileResponse
import io.getstream.chat.android.client.call.RetrofitCall
import listener.Listener
import okhttp3.MultipartBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Tag

@InternalApi
public interface ChatUploadApi {

    @Multipart
    @POST("/channels/{type}/{id}/file")
    public fun uploadFile(
        @Path("type") channelType: String,
        @Path("id") channelId: String,
        @Part file: MultipartBody.Part,
        @Tag progressCallback: Listener,
    ): RetrofitCall<UploadFileResponse>

    /**
     * This has the same parameters as uploadFile but posts to the image endpoint.
     */
    @Multipart
    @POST("/channels/{type}/{id}/image")
    public fun uploadImage(
        @Path("type") channelType: String,
        @Path("id") channelId: String,
        @Part file: MultipartBody.Part,
        @Tag progressCallback: Listener,
    ): RetrofitCall<UploadFileResponse>
}
