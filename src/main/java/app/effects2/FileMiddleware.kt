/*
 * Turns the post editor's file actions into store updates and uploads. For a local file it builds
 * a FileDocument around one DocumentFile that points at the picked uri. It dispatches
 * FileAddedAction at once, then passes the document to the upload repository. A successful upload
 * dispatches FileAddedAction again with the document the upload returned. Local videos become an
 * AddPlayVideoAction, and media picker files are dispatched one at a time. Every action is
 * forwarded with next before any of this runs.
 */
package app.effects2

import app.store3.ApiFields
import app.core.fn.Middleware
import app.core.fn.Next
import app.documents3.DocumentFile
import app.documents3.LocalizedDocument
import app.feature4.FeatureToggle
import app.feed2.LocalizedString
import app.helpers.ErrorUtils
import app.helpers.LanguageCode
import app.helpers.LanguageProvider
import app.media3.AttachmentUploadTask
import app.media3.FileUploadRepositoryImpl
import app.store3.Action
import app.postedit.AddPlayVideoAction
import app.postedit.FileAddedAction
import app.postedit.PostEditAction
import app.postedit.SavePostState
import app.store3.Store
import app.store3.UiState
import com.calvinor.android.http.model.request.CallIdGenerator
import usecase.UseCase
import java.util.Date

class FileMiddleware(

    private val fileUserCase: FileUploadRepositoryImpl,
    private val languageProvider: LanguageProvider

) : Middleware<Action> {

    private fun createCallback(store: ApiFields<Action, *>): UseCase.Callback<AttachmentUploadTask.AttachmentResult> =
        FileUploadCallback(store)

    /**
     * Receives the upload result; on success it dispatches the returned document as
     * FileAddedAction.
     */
    class FileUploadCallback(
        private val store: ApiFields<Action, *>
    ) : UseCase.Callback<AttachmentUploadTask.AttachmentResult> {

        override fun onSuccess(response: AttachmentUploadTask.AttachmentResult) {
            store.dispatch(FileAddedAction(response.document))
        }

        override fun onError(error: String) {}

    }

    override fun invoke(
        action: Action,
        store: ApiFields<Action, *>,
        next: Next<Action>
    ) {
        next(action)
        when (action) {

            is PostEditAction.AddLocalFile -> {

                // Reads the state after next has run; with no community the file is neither added
                // nor uploaded.
                val account = (store.currentState as SavePostState).community ?: return
                val instanceId = account.instanceId
                val name = action.name

                val file = DocumentFile(
                    null,
                    null,
                    false,
                    action.language,
                    null,
                    null,
                    name,
                    null,
                    "document",
                    action.uri.toString(),
                    null,
                    null,
                    null,
                    null
                )
                // The document gets a generated id here, before anything is sent.
                val id = CallIdGenerator.generate()
                val fileBuilder = LocalizedDocument.FileDocument.newBuilder()
                    .setId(id)
                    .setInstanceId(instanceId)
                    .addDocumentFile(file)
                // A null or blank name leaves the document without a localized name; otherwise the
                // name is stored under the action's language.
                if (name != null && !name.isBlank()) {
                    fileBuilder.setName(
                        LocalizedString.builder()
                            .put(action.language, name)
                            .build()
                    )
                }

                val fileDocument = fileBuilder.build()
                // Dispatched before the upload starts, so the file is added without waiting for
                // the network.
                store.dispatch(FileAddedAction(fileDocument))
                fileUserCase.executeRequest(
                    AttachmentUploadTask.AttachmentParams(fileDocument),
                    createCallback(store)
                )

            }
            is PostEditAction.AddLocalPlayVideo -> {

                // A video with no name is named MOV_ followed by Date().toString(), the current
                // time in Date's default text form.
                val filename = action.name ?: "MOV_" + Date()
                // With the toggle on, the subtitle language comes from the provider's first
                // locale; Kotlin's first() throws if that list is empty.
                val subtitle = if (FeatureToggle.PLAY_AUTO_SUBTITLES.isEnabled()) {
                    LanguageCode.fromLocale(languageProvider.locales.first())
                } else {
                    null
                }
                store.dispatch(
                    AddPlayVideoAction(
                        action.uri,
                        app.util3.LocalizedString(action.language, filename, null),
                        subtitle
                    )
                )
            }

            is PostEditAction.AddMediaPickerFiles -> {
                // Picker files are already documents, so they are added as they are and not
                // uploaded.
                for (file in action.files) {
                    store.dispatch(FileAddedAction(file))
                }
            }

            else -> {
                ErrorUtils.unhandled()
            }
        }
    }
}
