/*
 * Saves a post by uploading its files and images, resolving its video fallback links, optionally
 * pushing video metadata in the background, then sending the post to the remote source and storing
 * the returned copy locally. savePost runs these steps in a fixed order. An UploadMediaException
 * or an unfound link reports an error and returns before anything is saved. Community posts upload
 * through the attachment uploader with a community source, while other posts use the media and
 * image uploaders. After a successful save, an event referenced by the saved poll is fetched and
 * merged before the local update.
 */
package app.post

import app.account2.OwnerLocalDataSource
import app.content8.AttachmentUploader
import app.content8.toDocumentBModel
import app.destination.Destination
import app.documents3.DocumentSource2
import app.documents3.LocalizedItem
import app.helpers.LanguageProvider
import app.helpers.resolveLanguage
import app.deeplink2.LinkResolver
import app.di3.ResourceIds
import repository.EventResult
import repository.Repository
import app.feature4.FeatureToggle
import app.media2.toLocalizedLink
import app.media3.MediaTransformer
import app.media3.MediaUploader
import app.media3.LinkProvider
import app.media3.TextFormatter
import app.media3.TextTransform
import app.player2.StringMapper
import app.player2.UpdateMetadataResult
import app.player2.VideoApi
import usecase.Cancellable
import usecase.UseCase
import app.util3.ErrorMessage
import com.calvinor.android.features.attachment.model.UploadMediaException
import com.calvinor.android.http.model.ApiLocalizedDocument
import feedback.vote.PostSave
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ws.EventUpdate

class PostSaveUseCase(
    private val mediaUseCase: AttachmentUploader,
    private val fileRepository: MediaUploader,
    private val imageRepository: MediaTransformer,
    private val linkRepository: LinkProvider,
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val postRemoteDataSource: PostRemoteDataSource,
    private val postLocalDataSource: PostLocalDataSource,
    private val eventRemoteDataSource: Repository,
    private val playVideoRemoteDataSource: VideoApi,
    private val documentUrlBuilder: TextFormatter,
    private val mediaUrlBuilder: TextTransform,
    private val videoThumbnailUrlBuilder: StringMapper,
    private val languageProvider: LanguageProvider,
    private val linkResolver: LinkResolver,
    private val scope: CoroutineScope,
    request: PostSaveUseCase.RequestValues,
) :
    UseCase<PostSaveUseCase.RequestValues, PostSaveUseCase.ResponseValue>(request) {

    override fun execute(requestValues: RequestValues) {
        savePost(requestValues)
    }

    /** The callbacks take an error's text, so the violation flag goes no further. */
    private fun notifyError(error: ErrorValue) = notifyError(error.message)

    /**
     * Runs synchronously apart from the launched metadata call, and reports exactly one error or
     * success for every path through the save. An error from the background call can arrive on top
     * of that.
     */
    protected fun savePost(requestValues: RequestValues) {
        val owner = ownerLocalDataSource.getOwner()
        // Without an owner there is no organization id, so nothing is uploaded and the request
        // ends with an error.
        if (owner == null) {
            notifyError(ErrorValue(ErrorMessage.create("No owner available"), false))
        } else {
            var post = requestValues.postSave

            // Non-null only for community posts, and this choice selects the upload path for both
            // files and images.
            val communitySource = post.takeIf { it.isCommunityPost }?.let {
                DocumentSource2.Community(it.communityId)
            }

            // Upload files
            val uploadedFiles = try {
                if (communitySource != null) {
                    mediaUseCase.uploadLocalizedDocuments(post.files, communitySource)
                } else {
                    fileRepository.uploadMedia(post.files) as List<ApiLocalizedDocument>
                }
            } catch (e: UploadMediaException) {
                notifyError(ErrorValue(ErrorMessage.fromResId(ResourceIds.errorUploadFiles), false))
                return
            }
            post = post.copy(files = uploadedFiles.mapNotNull { file ->
                file.toDocumentBModel(
                    mediaUrlBuilder
                )
            })

            // Upload images
            val uploadedImages = try {
                if (communitySource != null) {
                    mediaUseCase.uploadLocalizedDocuments(post.images, communitySource)
                } else {
                    imageRepository.uploadMedia(post.images) as List<ApiLocalizedDocument>
                }
            } catch (e: UploadMediaException) {
                // Files uploaded above are not reverted on this path. The request simply ends with
                // the image error.
                notifyError(ErrorValue(ErrorMessage.fromResId(ResourceIds.errorUploadImages), false))
                return
            }
            post = post.copy(images = uploadedImages.mapNotNull { documentDto -> documentDto.toDocumentBModel(mediaUrlBuilder) })

            // If the video has fallback links, resolve each one through the link repository
            post.video?.getFallbackLinks()?.let { links ->
                if (links.isNotEmpty()) {
                    // Each (type, url) pair becomes the found link tagged with its key as lang.
                    // The return inside run leaves savePost itself, because mapNotNull and run are
                    // inline. One unfound URL therefore aborts the whole save.
                    val videoList = links.mapNotNull { (type, url) ->

                        // Find link by url
                        linkRepository.findLink(url)?.let { link ->

                            // Tag the link with its map key
                            link
                                .copy(lang = type)

                        } ?: run {
                            notifyError(ErrorValue(ErrorMessage.fromResId(ResourceIds.videoError), false))
                            return
                        }
                    }
                    post = post.copy(
                        video = videoList.toLocalizedLink(
                            documentUrlBuilder, videoThumbnailUrlBuilder
                        )
                    )
                }
            }
            if (FeatureToggle.PLAY_VIDEO_UPLOAD.isEnabled()) {
                val playVideoItem = post.video as? LocalizedItem.PlayVideoItem
                // Any null step yields no id and no launch: a video that is not a PlayVideoItem,
                // no localized URL, or a URL that does not resolve to PlayVideo.
                val playVideoId =
                    playVideoItem?.getLocalizedUrl(languageProvider)
                        ?.let { url -> linkResolver.resolve(url) as? Destination.PlayVideo }?.identifier?.videoId
                val playVideoLanguageCode = post.languageCode
                playVideoId?.let { videoId ->
                    scope.launch {
                        val langString =
                            playVideoItem.resolveLanguage(languageProvider)
                        when (playVideoRemoteDataSource.fetchSearch(
                            videoId,
                            owner.organizationInfo.id,
                            langString,
                            playVideoLanguageCode
                        )) {
                            is UpdateMetadataResult.Success -> Unit
                            is UpdateMetadataResult.Error -> {
                                notifyError(
                                    ErrorValue(ErrorMessage.fromResId(ResourceIds.videoError), false)
                                )
                            }
                        }
                    }
                }
            }

            // Save post
            when (val result = postRemoteDataSource.savePost(owner.organizationInfo.id, post)) {
                is PostResult.Error -> notifyError(
                    ErrorValue(
                        result.error,
                        result.isViolation
                    )
                )
                is PostResult.Success -> {
                    // The saved poll is treated as an event only when it is an EventItem.
                    // Otherwise localizedVideo is null and no event is requested.
                    val localizedVideo = result.post.poll as? LocalizedItem.EventItem
                    val event = loadEvent(owner.organizationInfo.id, localizedVideo?.getId())

                    // Checked after the network calls, so a cancelled request neither updates
                    // local storage nor notifies.
                    if (isCancelled) return

                    // The server copy keeps its own poll unless both the event and the EventItem
                    // exist. The takeIf condition is what makes event non-null at the event!!
                    // call.
                    val savedPost = result
                        .post
                        .takeIf { event != null && localizedVideo != null }
                        ?.copy(poll = localizedVideo?.withUpdate(event!!))
                        ?: result.post


                    postLocalDataSource.updatePost(
                        owner.organizationInfo.id, owner.currentAccount.id,
                        savedPost
                    )
                    // Reports the post as sent, with uploaded files and images, rather than the
                    // server copy stored just above.
                    notifySuccess(ResponseValue(post))
                }
            }
        }
    }

    /**
     * Returns null when there is no id, in which case no request is made, and also when the lookup
     * fails. Only a Success yields an EventUpdate.
     */
    private fun loadEvent(organizationId: String, eventId: String?): EventUpdate? {
        return when (val event = eventId?.let {
            eventRemoteDataSource.create(
                organizationId,
                it
            )
        }) {
            is EventResult.Success -> event.event
            is EventResult.Error -> null
            null -> null
        }
    }

    data class ResponseValue(val postSave: PostSave) : Cancellable.ResponseValue
    /**
     * isViolation is set from the remote save result and is false for every local failure.
     */
    data class ErrorValue(val message: ErrorMessage, val isViolation: Boolean) :
        Cancellable.ResponseValue

    data class RequestValues(val postSave: PostSave) : UseCase.RequestValues
}
