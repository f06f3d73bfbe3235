/*
 * Sends posts to the API and turns the replies into post models: sharing a post with users,
 * creating or updating a post, and fetching one post. Each successful reply is mapped through
 * PostMapper.toPost with the same four injected URL builders, and failures become
 * ErrorMessage-based result types. sharePost suspends and runs its call on the IO dispatcher,
 * sorting every throwable into an ApiResult. savePost and getPost run on the caller's thread and
 * catch only IOException. savePost builds two things side by side: the request itself, and a
 * FieldSet naming which fields that request carries.
 */
package app.community.mapping2

import android.content.Context
import app.R
import app.api.ApiClient2
import app.api.ApiError
import app.api.ApiResult
import app.chat.model.PostType
import app.community2.ApiViolationFormatter
import app.content8.bModelToLocalizedDocument
import app.error2.LogManager
import app.feed2.LocalizedString
import app.helpers.DispatcherProvider
import app.helpers.Dispatchers
import app.helpers.HttpErrorParser
import app.helpers.LanguageProvider
import logging.Logger
import app.media2.toApiLinks
import app.media3.TextFormatter
import app.media3.TextTransform
import app.monitoring.ErrorFactory
import app.player2.StringMapper
import app.post.PostRemoteDataSource
import app.post.PostResult
import app.post.RemotePostResult
import app.post.mapping.PostMapper
import app.post.mapping.PostTypeMapper
import app.result3.UserNameFormatter
import app.util3.ErrorMessage
import com.calvinor.android.http.model.request.FieldSet
import com.calvinor.android.http.model.request.PostSaveRequest
import com.calvinor.android.http.model.request.PostsByStatusRequest
import com.calvinor.android.http.model.request.SharePostRequest
import com.calvinor.android.http.model.response.PostResponse
import feedback.vote.PostSave
import retrofit2.HttpException
import retrofit2.Response
import com.squareup.moshi.JsonDataException
import kotlinx.coroutines.withContext
import java.io.IOException

/**
 * The four URL builders are passed unchanged to every PostMapper.toPost call here, so shared,
 * saved and fetched posts are mapped the same way; context supplies the localized error strings.
 */
internal class PostRepositoryImpl(
    private val apiClient: ApiClient2,
    private val context: Context,
    private val dispatchers: DispatcherProvider = Dispatchers,
    private val languageProvider: LanguageProvider,
    private val documentUrlBuilder: TextFormatter,
    private val mediaUrlBuilder: TextTransform,
    private val userImageUrlBuilder: UserNameFormatter,
    private val videoThumbnailUrlBuilder: StringMapper,
    private val monitor: LogManager
) : PostRemoteDataSource {

    override suspend fun sharePost(
        users: List<String>,
        postId: String
    ): RemotePostResult {
        // Builds the share request from the recipient user ids and the post id.
        val response = SharePostRequest(users = users, postId = postId)
        // The call runs on the IO dispatcher, and the ApiResult built by this block becomes the
        // value of result.
        val result = withContext(dispatchers.io()) {
            try {
                // The client result is typed Any?; a Response that is not successful is rethrown
                // as HttpException, so the catch below turns it into a GenericError carrying its
                // status code and parsed body.
                val apiResponse: Any? = apiClient.sharePost(response)
                if (apiResponse is Response<*> && !apiResponse.isSuccessful) {
                    throw HttpException(apiResponse)
                }
                // The raw client result is wrapped as it is; it is cast to PostResponse once the
                // block returns.
                ApiResult.Success(apiResponse)
            } catch (throwable: Throwable) {
                // Every throwable is logged before it is sorted into a result type.
                Logger.error(throwable)
                // IOException becomes NetworkError; HttpException becomes GenericError with the
                // ApiError for its status code; JsonDataException is reported to the monitor and
                // becomes ServerError; any other throwable becomes ServerError too.
                when (throwable) {
                    is IOException -> ApiResult.NetworkError
                    is HttpException -> ApiResult.GenericError(
                        ApiError.fromCode(throwable.code()),
                        HttpErrorParser.parseHttpError(throwable)
                    )
                    is JsonDataException -> {
                        // The report is tagged with the PostResponse class name, since that is the
                        // type being parsed.
                        monitor.setListener(
                            ErrorFactory.create(PostResponse::class.java.simpleName, null, throwable)
                        )
                        ApiResult.ServerError
                    }
                    else -> ApiResult.ServerError
                }
            }
        }
        // Any ErrorResult variant, whether network, HTTP or server, becomes a Failure carrying
        // that result's error.
        return when (result) {
            is ApiResult.Success -> {
                // The success value is used as the PostResponse body, and its post is mapped at
                // position 0 with both positional context arguments null.
                val body = result.value as PostResponse
                RemotePostResult.Success(
                    post = PostMapper.toPost(
                        post = body.post,
                        null,
                        null,
                        currentPosition = 0,
                        documentUrlBuilder = documentUrlBuilder,
                        mediaUrlBuilder = mediaUrlBuilder,
                        userImageUrlBuilder = userImageUrlBuilder,
                        videoThumbnailUrlBuilder = videoThumbnailUrlBuilder
                    )
                )
            }

            is ApiResult.ErrorResult -> RemotePostResult.Failure(error = result.error)
        }
    }

    /**
     * Creates a post when postSave has no id and updates it otherwise; it returns the saved post
     * as mapped from the server reply.
     */
    override fun savePost(organizationId: String, postSave: PostSave): PostResult {
        val postId = postSave.id
        val communityId = postSave.communityId
        val instanceId = postSave.instanceId
        // The app-side post type is mapped to the request's type before the builder is filled.
        val type = PostTypeMapper.map(postSave.type)

        // Identity fields are set on every save, whether it is a create or an update.
        val postSaveRequestBuilder = PostSaveRequest.builder()
            .setCommunityId(communityId)
            .setCustomerId(organizationId)
            .setInstanceId(instanceId)
            .setPostId(postId)
            .setType(type)

        // The identity fields are always listed, and each optional field below is added only when
        // it is set on the request, which keeps the request and its field set in step.
        var fieldSetBuilder = FieldSet.builder()
            .add("externalKey")
            .add("customer")
            .add("instance")
            .add("id")
            .add("postType")

        // When updating an existing post, every field is sent and listed in the field set.
        val isUpdate = !postId.isNullOrBlank()
        // These are vars because an update may replace them with single-language copies below.
        var title = postSave.title
        var content = postSave.content

        // Language fixing runs only for updates where both title and content are present.
        if (isUpdate && title != null && content != null) {
            val titleTranslation = title.resolve(languageProvider)
            val contentTranslation = content.resolve(languageProvider)
            // The first configured language gives the user's tag; first() throws if the language
            // list is empty.
            val userLanguage = languageProvider.languages.first().underscoreTag
            // This is true when both texts resolve to non-empty values and exactly one of title
            // and content already has the user's language. For example, a title with the user's
            // language and content without it gives true, while both having it or both lacking it
            // gives false.
            val hasTitleTranslation = !titleTranslation.isNullOrEmpty()
                    && !contentTranslation.isNullOrEmpty()
                    && title.hasTranslation(userLanguage) != content.hasTranslation(userLanguage)

            val applyCheck = hasTitleTranslation
            if (applyCheck) {
                // Both are rebuilt as single-entry strings keyed by the user's language, so title
                // and content always end up in the same language.
                title = LocalizedString.builder()
                    .put(userLanguage, titleTranslation)
                    .build()
                content = LocalizedString.builder()
                    .put(userLanguage, contentTranslation)
                    .build()
            }
        }

        // On an update this field is set and listed even when null; on a create it is sent only
        // when present, and the same rule applies to each field below.
        if (isUpdate || content != null) {
            postSaveRequestBuilder.setContent(content)
            fieldSetBuilder = fieldSetBuilder.add("content")
        }
        if (isUpdate || title != null) {
            postSaveRequestBuilder.setTitle(title)
            fieldSetBuilder = fieldSetBuilder.add("title")
        }

        val endDate = postSave.eventEndDate
        if (isUpdate || endDate != null) {
            // Event dates are kept only for EVENT posts; other types send null but still list the
            // field, for example when a plain post is updated.
            if (postSave.type == PostType.EVENT) {
                postSaveRequestBuilder.setEventEndDate(endDate)
            } else {
                postSaveRequestBuilder.setEventEndDate(null)
            }
            fieldSetBuilder = fieldSetBuilder.add("eventEndDate")
        }

        val startDate = postSave.eventStartDate
        if (isUpdate || startDate != null) {
            if (postSave.type == PostType.EVENT) {
                postSaveRequestBuilder.setEventStartDate(startDate)
            } else {
                postSaveRequestBuilder.setEventStartDate(null)
            }
            fieldSetBuilder = fieldSetBuilder.add("eventStartDate")
        }

        val externalLink = postSave.video
        // A null video gives null links, so a create without a video leaves links out.
        val apiLinks = externalLink?.let { googleURLMetadata ->
            googleURLMetadata.toApiLinks()
        }
        if (isUpdate || apiLinks != null) {
            postSaveRequestBuilder.setLinks(apiLinks)
            fieldSetBuilder = fieldSetBuilder.add("links")
        }

        val userIds = postSave.mentions
        // On a create, mentions are sent only when the list is non-empty.
        if (isUpdate || userIds.isNotEmpty()) {
            postSaveRequestBuilder.setMentions(userIds)
            fieldSetBuilder = fieldSetBuilder.add("mentions")
        }

        // Each file goes through its localized document form and is then converted into the
        // request's Document type.
        val filesList = postSave.files
            .map { PostSaveRequest.Document.GET_FROM_API_LOCALIZED_DOCUMENT_FUNCTION.apply(it.bModelToLocalizedDocument()) }

        if (isUpdate || filesList.isNotEmpty()) {
            postSaveRequestBuilder.setFiles(filesList)
            fieldSetBuilder = fieldSetBuilder.add("files")
        }

        // Images use the same two-step conversion as files.
        val imagesList = postSave.images
            .map { PostSaveRequest.Document.GET_FROM_API_LOCALIZED_DOCUMENT_FUNCTION.apply(it.bModelToLocalizedDocument()) }

        if (isUpdate || imagesList.isNotEmpty()) {
            postSaveRequestBuilder.setImages(imagesList)
            fieldSetBuilder = fieldSetBuilder.add("images")
        }

        val ideaPostStatusId = postSave.statusId
        if (isUpdate || ideaPostStatusId != null) {
            // A status id is sent only for IDEA posts; other types send null under the same
            // postStatus field.
            if (postSave.type == PostType.IDEA) {
                postSaveRequestBuilder.setStatusId(ideaPostStatusId)
            } else {
                postSaveRequestBuilder.setStatusId(null)
            }
            fieldSetBuilder = fieldSetBuilder.add("postStatus")
        }

        val tags = postSave.tags
        if (isUpdate || tags.isNotEmpty()) {
            // The tags are copied into an ArrayList before they are passed to the builder.
            postSaveRequestBuilder.setTagIds(ArrayList(tags))
            fieldSetBuilder = fieldSetBuilder.add("tags")
        }

        if (isUpdate) {
            // The version is sent only on updates.
            postSaveRequestBuilder.setVersion(postSave.version)
            fieldSetBuilder = fieldSetBuilder.add("version")
        }

        val postSaveRequest = postSaveRequestBuilder.build()
        val fieldSet = fieldSetBuilder.build()

        return try {
            // This call is blocking and runs on the caller's thread; only IOException is caught
            // below, so any other exception goes up to the caller.
            val response = apiClient.updatePost(postSaveRequest, fieldSet, PostResponse.FIELDS)
            // The body may be null; on success it is asserted non-null.
            val body = response.body() as PostResponse?

            when {
                response.isSuccessful -> {
                    PostResult.Success(
                        PostMapper.toPost(
                            post = body!!.post,
                            null,
                            null,
                            currentPosition = 0,
                            documentUrlBuilder = documentUrlBuilder,
                            mediaUrlBuilder = mediaUrlBuilder,
                            userImageUrlBuilder = userImageUrlBuilder,
                            videoThumbnailUrlBuilder = videoThumbnailUrlBuilder
                        )
                    )
                }

                else -> {
                    val errorMessage = response.errorMessage

                    // If the server's error message parses into violations, the failure is treated
                    // as a validation error.
                    val violations = errorMessage?.let {
                        ApiViolationFormatter.parseViolations(it)
                    }

                    val validationError = violations != null
                    val error: ErrorMessage
                    if (violations != null) {
                        // The violations are turned into a localized message using the current
                        // languages.
                        val fallbackMessage = ApiViolationFormatter.toFallbackMessage(
                            violations,
                            context,
                            languageProvider
                        )
                        error = ErrorMessage.fromText(fallbackMessage)
                    } else {
                        // Without violations, the generic save-error text is filled with the
                        // reason read from the response.
                        val fallbackMessage = context.getString(
                            R.string.save_post_error_with_reason,
                            response.errorMessage(context)
                        )
                        error = ErrorMessage.fromText(fallbackMessage)
                    }
                    // The flag tells the caller whether the message came from parsed violations.
                    PostResult.Error(error, validationError)
                }
            }
        } catch (e: IOException) {
            // A transport failure gives the translatable network-error message and no validation
            // flag.
            PostResult.Error(ErrorMessage.fromResId(R.string.translatable_network_error_message))
        }
    }

    /**
     * Fetches one post by organization and id; isDraft is passed through as given, null included.
     */
    override fun getPost(
        organizationId: String,
        postId: String,
        isDraft: Boolean?
    ): RemotePostResult {
        return try {
            // This is blocking like savePost, and the same field list is requested for the reply.
            val response = apiClient.fetchPostsByStatus(PostsByStatusRequest(organizationId, postId, isDraft), PostResponse.FIELDS)
            val body = response.body() as PostResponse?

            if (response.isSuccessful) {
                val post = PostMapper.toPost(
                    post = body!!.post,
                    null,
                    null,
                    currentPosition = 0,
                    documentUrlBuilder = documentUrlBuilder,
                    mediaUrlBuilder = mediaUrlBuilder,
                    userImageUrlBuilder = userImageUrlBuilder,
                    videoThumbnailUrlBuilder = videoThumbnailUrlBuilder
                )
                RemotePostResult.Success(post)
            } else {
                // When the response carries no error message, the generic error string is used
                // instead.
                val errorMessage = response.errorMessage(context)
                    ?: context.getString(R.string.translatable_message_generic_error)
                val error = ErrorMessage.fromText(errorMessage)
                RemotePostResult.Failure(error = error)
            }
        } catch (e: IOException) {
            // Network failures map to the same network-error message that savePost uses.
            RemotePostResult.Failure(error = ErrorMessage.fromResId(R.string.translatable_network_error_message))
        }
    }
}
