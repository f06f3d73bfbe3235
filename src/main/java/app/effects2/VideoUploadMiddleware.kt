/*
 * Starts, restarts and cancels the video file upload based on each action and the state it
 * produces, and reports progress and outcome as UploadState actions. The state is read before and
 * after next. The after state decides whether an upload starts, and the before state supplies the
 * progress percent for failure events. Only one upload job is tracked, and a new upload or a
 * Refresh cancels the previous one. Failures, including a cancelled upload, are logged through the
 * monitor with the video id, instance id, file size and progress.
 */
package app.effects2

import app.store3.ApiFields
import android.content.ContentResolver
import app.core.fn.Middleware
import app.core.fn.Next
import app.error2.LogManager
import app.helpers.LanguageProvider
import app.helpers.getStreamSize
import app.player2.PlayVideoUseCase
import app.player2.UploadEventFactory
import app.store3.Action
import app.postedit.DownloadState
import app.postedit.EncodeVideoAction
import app.postedit.FetchState
import app.postedit.PostEditAction
import app.postedit.ProgressState
import app.postedit.SavePostState
import app.postedit.UploadState
import app.postedit.VideoUploadResult
import app.store3.Store
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

internal class VideoUploadMiddleware constructor(
    private val scope: CoroutineScope,
    private val languageProvider: LanguageProvider,
    val contentResolver: ContentResolver,
    val playVideoUseCase: PlayVideoUseCase,
    private val monitor: LogManager
) : Middleware<Action> {

    /**
     * Holds the upload coroutine launched last. It is compared against the running job to tell
     * whether a cancelled upload has been replaced.
     */
    private var uploadJob: Job? = null


    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        val oldState = store.currentState as SavePostState
        next(action)

        // Refresh cancels the current upload job, and the cancelled job then takes the cancelled
        // path inside launch.
        if (action is PostEditAction.Refresh) {
            uploadJob?.cancel()
        }

        val newState = store.currentState as SavePostState


        val isVideoReloadingFromFailedState = action is PostEditAction.Reload &&
                newState.videoUploadLoadingState is ProgressState.Error

        val isDownloadReady = newState.videoEncodeLoadingState == DownloadState.Completed ||
                newState.videoEncodeLoadingState == DownloadState.Paused

        val isStartEndVideoCreation =
            action is EncodeVideoAction.Succeeded || action is EncodeVideoAction.Completed

        // An upload starts in three cases. The first is a VideoUploadResult.OnSucceed action while
        // videoEncodeLoadingState is Completed or Paused. The second is an EncodeVideoAction
        // Succeeded or Completed while videoCreateLoadingState is Done. The third is Reload after
        // an upload Error, with creation Done and videoEncodeLoadingState Completed or Paused.
        val shouldUploadVideo =

            (action is VideoUploadResult.OnSucceed && isDownloadReady) ||

                    (isStartEndVideoCreation && newState.videoCreateLoadingState == FetchState.Done) ||

                    (isVideoReloadingFromFailedState &&
                            newState.videoCreateLoadingState == FetchState.Done &&
                            isDownloadReady)


        if (shouldUploadVideo) {
            // Any running upload is cancelled first, so only the newest job keeps dispatching.
            uploadJob?.cancel()

            val videoFile = newState.videoToUpload
            val newInstance = newState.communityDetails
            val videoUploadInfo = newState.videoUploadInfo
            // If the video, community details or upload info is missing, no job starts and a
            // Failed state is dispatched instead.
            if (newInstance != null && videoFile != null && videoUploadInfo != null) {
                store.dispatch(UploadState.Idle)
                uploadJob = scope.launch {
                    // Converts the byte progress to a percentage while the upload is still wanted
                    fun reportProgress(current: Long, total: Long) {
                        // For example, 512 of 2048 bytes gives 25. ensureActive throws once the
                        // job is cancelled, so a cancelled upload dispatches no further progress.
                        val progress = current * 100 / total

                        ensureActive()
                        store.dispatch(UploadState.OnUploading(progress.toInt()))
                    }

                    // Any exception, including the CancellationException from ensureActive,
                    // becomes an Error result, so a cancelled upload still reaches the isActive
                    // check below.
                    val result: app.video.state.VideoUploadResult = try {
                        playVideoUseCase.uploadVideoFile(
                            uri = videoFile,
                            instance = newInstance,
                            request = videoUploadInfo,
                            progressListener = ::reportProgress
                        )
                    } catch (e: Exception) {
                        Timber.d(e, "Exception while uploading")
                        app.video.state.VideoUploadResult.Error(ErrorMessage.create("Video uploading failed"))
                    }

                    // A cancelled job still reports a failure event, and a Failed state unless a
                    // newer upload replaced it, then skips the result mapping.
                    if (!isActive) {
                        // NonCancellable is required here because withContext in an already
                        // cancelled coroutine would throw instead of running the size lookup.
                        val fileSize = withContext(NonCancellable + Dispatchers.IO) {
                            getStreamSize(videoFile, contentResolver)
                        }
                        val isSavePostLoading =
                            oldState.videoUploadLoadingState as? ProgressState.LoadingWithProgress

                        val percent = isSavePostLoading?.percent ?: 0
                        val event = UploadEventFactory.create(
                            videoID = videoUploadInfo.videoId,
                            instanceID = newInstance.id,
                            selectedVideoSize = fileSize,
                            progress = percent
                        )
                        monitor.setListener(event)
                        // Only the job still stored in uploadJob reports Failed. A job cancelled
                        // by a newer upload stays silent, so it cannot overwrite the new upload's
                        // state.
                        if (uploadJob === coroutineContext[Job]) store.dispatch(
                            UploadState.OnFailed(ErrorMessage.create("Video uploading failed"))
                        )
                        return@launch
                    }
                    when (result) {
                        is app.video.state.VideoUploadResult.Idle ->
                            store.dispatch(
                                UploadState.OnFailed(ErrorMessage.create("VideoUploadResult.NotAvailable"))
                            )

                        is app.video.state.VideoUploadResult.NoOwner ->
                            store.dispatch(
                                UploadState.OnFailed(ErrorMessage.create("VideoUploadResult.NotConnected"))
                            )

                        // The upload never ends as Finished or Cancelled.
                        is app.video.state.VideoUploadResult.Finished,
                        is app.video.state.VideoUploadResult.Cancelled -> Unit

                        is app.video.state.VideoUploadResult.Success -> {
                            store.dispatch(
                                UploadState.OnSucceed(result.videoId, result.url)
                            )
                        }

                        is app.video.state.VideoUploadResult.Error -> {
                            // Progress comes from oldState, the state before the action that
                            // launched this job, not from later OnUploading updates. It is 0
                            // unless that state was LoadingWithProgress.
                            val stateBefore = oldState.videoUploadLoadingState

                            val fileSize = withContext(Dispatchers.IO) {
                                getStreamSize(videoFile, contentResolver)
                            }
                            val isSavePostLoading = stateBefore as? ProgressState.LoadingWithProgress
                            val percent =
                                isSavePostLoading?.percent ?: 0


                            val event = UploadEventFactory.create(
                                videoID = videoUploadInfo.videoId,
                                instanceID = newInstance.id,
                                selectedVideoSize = fileSize,
                                progress = percent,
                            )
                            monitor.setListener(event)

                            store.dispatch(UploadState.OnFailed(result.error))
                        }
                    }
                }
            } else {
                store.dispatch(
                    UploadState.OnFailed(ErrorMessage.create("Missing required newInstance, newLink, videoUploadInfo"))
                )
            }
        }

    }
}
