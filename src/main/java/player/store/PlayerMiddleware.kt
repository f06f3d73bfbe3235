package player.store

import app.documents3.ConnectedUser
import app.files.DownloadEvent.Cleared
import app.files.DownloadEvent.OnEmpty
import app.files.DownloadEvent.OnFailed
import app.files.DownloadEvent.OnProgress
import app.files.DownloadEvent.OnSucceed
import app.files.FileAction.WithDocumentResult
import app.files.FileAction.WithDocumentResult.WithDocument
import app.files.FileAction.WithDocumentResult.WithLocalizedDocument
import app.files.FileAction.WithDocumentResult.WithMedia
import app.files.FileDownloadStateUpdater
import app.files.FileOpenAction
import app.files.FileState
import app.files.LoadState
import app.helpers.ErrorUtils
import app.helpers.LanguageProvider
import app.media3.FileUploadRepositoryImpl
import app.media3.RangeListener
import app.media3.TextTransform
import app.screen.ScreenAction
import app.store3.Action
import app.store3.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import result.UploadOutcome

internal class PlayerMiddleware(
    private val scope: CoroutineScope,
    private val useCase: FileUploadRepositoryImpl,
    private val languageProvider: LanguageProvider,
    private val mediaUrlBuilder: TextTransform<String>
)
    : (Action, Store, (Action) -> Unit) -> Unit {

    private var job:Job? = null

    private fun launchFetch(store: Store, user:ConnectedUser){
        // Only one fetch runs at a time: a previous job is cancelled and its state cleared before
        // the new one starts.
        job?.cancel()
        store.dispatch(Cleared)
        job = scope.launch {
            // Progress is pushed to the store as it arrives; the final outcome is dispatched once
            // as success or failure.
            val listener = RangeListener{ progress, size ->
                store.dispatch(OnProgress(progress,size))
            }
            when (val outcome = useCase.uploadFile(user,listener)) {
                is UploadOutcome.Success -> store.dispatch(OnSucceed(outcome.value))
                is UploadOutcome.Failure -> store.dispatch(OnFailed(outcome.error))
            }
        }
    }

    override fun invoke(
        action: Action,
        store: Store,
        next: (Action) -> Unit
    ) {
        // The action is passed on first, so the checks below see the state after the reducer ran.
        next(action)
        // Actions are ignored unless the state can track downloads.
        val fileState = store.state as? FileDownloadStateUpdater?:return
        when(action){
            is WithDocumentResult ->{
                // A mapper returning null dispatches nothing.
                when(action){
                    is WithLocalizedDocument -> action.file.toItemModel(languageProvider)
                    is WithMedia -> action.file.toPreviewModel(mediaUrlBuilder)
                    is WithDocument -> action.file.toCardModel()
                }?.let { store.dispatch(FileState(it)) }
            }
            is FileState ->{
                // A load already in progress is not restarted by a repeated FileState.
                if (fileState.loadState is LoadState.Loading) return
                val file = fileState.currentFile?: return
                useCase.createUploadInfo(file)?.also {
                    launchFetch(store,it)
                }?:run{
                    store.dispatch(FileOpenAction())
                }

            }
            is ScreenAction.Empty ->{
                // Cancelling before OnEmpty keeps a late result from the old job from arriving
                // after the emptied state.
                job?.cancel()
                store.dispatch(OnEmpty)
            }
            else -> ErrorUtils.unhandled()
        }
    }
}
