/*
 * Store middleware that drives opening a file. A document-type result is mapped to a
 * RemoteFileInfo and dispatched again as FileState. FileState then starts a download whose
 * progress and outcome are dispatched back to the store, and an Ignored result cancels it. Each
 * action goes to next first, so currentState already reflects the reduced action. One job field
 * tracks the latest download.
 */
package player.store

import app.documents3.DocumentDownloadRequest
import app.files.DownloadEvent.Cleared
import app.files.DownloadEvent.Empty
import app.files.DownloadEvent.OnFailed
import app.files.DownloadEvent.OnProgress
import app.files.DownloadEvent.OnSucceed
import app.files.FileOpenResult
import app.files.FileOpenResult.WithDocumentResult
import app.files.FileOpenResult.WithDocumentResult.WithDocument
import app.files.FileOpenResult.WithDocumentResult.WithLocalizedDocument
import app.files.FileOpenResult.WithDocumentResult.WithMedia
import app.files.FileDownloadStateUpdater
import app.files.FileOpenAction
import app.files.FileState
import app.files.LoadState
import app.helpers.ErrorUtils
import app.helpers.LanguageProvider
import app.media3.DownloadResult
import app.media3.FileUploadRepositoryImpl
import app.media3.RangeListener
import app.media3.TextTransform
import app.store3.Action
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class PlayerMiddleware(
    private val scope: CoroutineScope,
    private val useCase: FileUploadRepositoryImpl,
    private val languageProvider: LanguageProvider,
    private val mediaUrlBuilder: TextTransform
)
    : (Action, ApiFields<*, *>, (Action) -> Unit) -> Unit {

    /**
     * Holds the most recent download coroutine, which is cancelled when a new fetch starts or an
     * Ignored action arrives.
     */
    private var job:Job? = null

    private fun launchFetch(store: ApiFields<*, *>, user: DocumentDownloadRequest){
        // The previous job is cancelled and the state reset with Cleared before the new coroutine
        // starts dispatching OnProgress and then OnSucceed or OnFailed.
        job?.cancel()
        store.dispatchShared(Cleared)
        job = scope.launch {
            val listener = RangeListener{ progress, size ->
                store.dispatchShared(OnProgress(progress,size))
            }
            when (val outcome = useCase.uploadFile(user,listener)) {
                is DownloadResult.Success -> store.dispatchShared(OnSucceed(outcome.value))
                is DownloadResult.Error -> store.dispatchShared(OnFailed(outcome.error))
            }
        }
    }

    override fun invoke(
        action: Action,
        store: ApiFields<*, *>,
        next: (Action) -> Unit
    ) {
        next(action)
        // States that are not file-download states stop here, after next has already run.
        val fileState = store.currentState as? FileDownloadStateUpdater?:return
        when(action){
            is WithDocumentResult ->{
                // toItemModel and toTrackModel can return null, for example when no default file
                // exists or fileId is missing, and a null result dispatches nothing.
                when(action){
                    is WithLocalizedDocument -> action.file.toItemModel(languageProvider)
                    is WithMedia -> action.file.toPreviewModel(mediaUrlBuilder)
                    is WithDocument -> action.file.toCardModel()
                }?.let { store.dispatchShared(FileState(it)) }
            }
            is FileState ->{
                // While a download is loading, repeated FileState actions are ignored.
                if (fileState.downloadLoadingState is LoadState.Loading) return
                val file = fileState.fileToOpen?: return
                // also returns its receiver, so the run branch runs only when createUploadInfo
                // gives null, and in that case FileOpenAction is dispatched instead of a download.
                useCase.createUploadInfo(file)?.also {
                    launchFetch(store,it)
                }?:run{
                    store.dispatchShared(FileOpenAction())
                }

            }
            is FileOpenResult.Ignored ->{
                job?.cancel()
                store.dispatchShared(Empty)
            }
            else -> ErrorUtils.unhandled()
        }
    }
}
