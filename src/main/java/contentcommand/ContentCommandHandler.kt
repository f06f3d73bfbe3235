package contentcommand

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.account2.OwnerUseCase
import app.feed2.RemoteFileInfo
import app.files.FileOpenResult
import app.helpers.LanguageProvider
import app.media3.DownloadResult
import app.media3.FileUploadRepositoryImpl
import app.media3.RangeListener
import app.media3.TextTransform
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import player.store.toCardModel
import player.store.toItemModel
import player.store.toPreviewModel
import state.ContentState
import java.util.concurrent.Executor

/**
 * The host's part of the legacy content screen: a loaded content is shown natively; a document,
 * media or localized document that the screen asks to open is downloaded when its file can be
 * (then opened at its local uri) or else opened at its url; a file that no app can open is
 * offered as an external link, and once the host reports a file opened or an offer closed the
 * state goes back to Idle.
 */
class ContentCommandHandler(
    private val fileUseCase: FileUploadRepositoryImpl,
    ownerUseCase: OwnerUseCase,
    private val scope: CoroutineScope,
    private val languageProvider: LanguageProvider,
    private val mediaUrlBuilder: TextTransform,
    executor: Executor
) {
    private val mutableState = MutableLiveData<ContentState>(ContentState.Idle)
    val state: LiveData<ContentState> get() = mutableState
    private var job: Job? = null

    fun onCommand(command: ContentCommand) {
        if (command is ContentCommand.Load) {
            mutableState.value = ContentState.Native
        }
    }

    fun onSharedCommand(result: FileOpenResult) {
        when (result) {
            is FileOpenResult.WithDocumentResult -> when (result) {
                is FileOpenResult.WithDocumentResult.WithLocalizedDocument -> result.file.toItemModel(languageProvider)
                is FileOpenResult.WithDocumentResult.WithMedia -> result.file.toPreviewModel(mediaUrlBuilder)
                is FileOpenResult.WithDocumentResult.WithDocument -> result.file.toCardModel()
            }?.let { open(it) }
            is FileOpenResult.OnCantOpen -> mutableState.value = ContentState.ExternalLink(Uri.parse(result.file.url))
            is FileOpenResult.OnOpenHandled, FileOpenResult.Closed -> mutableState.value = ContentState.Idle
            FileOpenResult.Ignored -> {
                job?.cancel()
                mutableState.value = ContentState.Idle
            }
        }
    }

    /** One download at a time: a new file cancels the previous one; a failed download opens the url. */
    private fun open(file: RemoteFileInfo) {
        val request = fileUseCase.createUploadInfo(file)
        if (request == null) {
            job?.cancel()
            mutableState.value = ContentState.FileOpen(file, null)
            return
        }
        job?.cancel()
        job = scope.launch {
            val uri = when (val outcome = fileUseCase.uploadFile(request, RangeListener { _, _ -> })) {
                is DownloadResult.Success -> outcome.value
                is DownloadResult.Error -> null
            }
            mutableState.value = ContentState.FileOpen(file, uri)
        }
    }
}
