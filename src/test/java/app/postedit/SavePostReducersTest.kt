/*
 * Builds SavePostStore straight from a SavePostState, an inline Executor, a list of reducers and
 * whatever middlewares a test passes, then dispatches actions and reads currentState. The initial
 * state has no community, create mode, idle progress and fixed event start and end times. Video
 * creation and the user list start as Loading. Every asserted value comes from the reducers
 * folding the dispatched actions in order. Tests that resolve localized text or add a video pass
 * the English language middleware; the others run with no middleware.
 */
package app.postedit

import android.net.Uri
import android.text.SpannableString
import app.chat.model.Draft
import app.core.fn.Middleware
import app.documents3.LocalizedDocument
import app.documents3.LocalizedItem
import app.effects2.LanguageChangeEffect
import app.effects2.LanguageMiddleware
import app.feed2.LocalizedString
import app.helpers.EnglishLanguages
import app.reducers10.FlagReducer
import app.reducers10.ItemListReducer
import app.reducers10.PlayerReducer
import app.reducers10.QueueReducer
import app.reducers10.SettingsReducer
import app.reducers10.StatusReducer
import app.reducers10.communityReducer
import app.reducers10.disableReducer
import app.reducers10.editorActionReducer
import app.reducers10.enableReducer
import app.reducers10.filterReducer
import app.reducers10.flagReducer
import app.reducers10.instanceReducer
import app.reducers10.mentionReducer
import app.reducers10.setTagsReducer
import app.reducers10.setTypeReducer
import app.store3.Action
import app.store3.SimpleLoadingState
import app.time.Timestamp
import app.util3.ErrorMessage
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import reducers.CommunityReducer
import reducers.EditorReducers
import reducers.PostReducer
import reducers.VideoReducer

/**
 * The post editor's store with the reducers of its full constructor, in their order: the editor's
 * edits, its attachments' uploads and its video fold into the post that is saved, and a video's
 * failures are its error. (SavePostStoreTest runs the store with its effects.)
 */
@RunWith(RobolectricTestRunner::class)
class SavePostReducersTest {

    /**
     * The Executor runs each task on the calling thread, so currentState already holds an action's
     * result when dispatch returns.
     */
    private fun store(vararg middlewares: Middleware<Action>) = SavePostStore(
        SavePostState(
            communityId = null,
            communityDetails = null,
            mode = PostEditorAction.Create(false),
            community = null,
            communityLoadingState = SimpleLoadingState.Idle,
            newPostData = SavePostData(eventStart = Timestamp.of(0L), eventEnd = Timestamp.of(1_800_000L)),
            postDataState = SavePostProgress.Idle,
            publishState = PostErrorState.Idle,
            userQuery = null,
            userListLoadingState = UserListState.Loading,
            videoToUpload = null,
            videoUploadInfo = null,
            videoCreateLoadingState = FetchState.Loading,
            videoEncodeLoadingState = DownloadState.Idle,
            videoUploadLoadingState = ProgressState.Idle,
            videoMenuState = DialogState.Closed,
            sharedData = null,
        ),
        Executor { it.run() },
        listOf(
            enableReducer, disableReducer, editorActionReducer, communityReducer, instanceReducer,
            CommunityReducer.reducer, setTypeReducer, setTagsReducer, ItemListReducer.reducer, QueueReducer.reducer,
            FlagReducer.reducer, PlayerReducer.reducer, PostReducer.reducer, filterReducer, flagReducer,
            VideoReducer.reducer, StatusReducer.reducer, mentionReducer, EditorReducers.openReducer,
            EditorReducers.loadingReducer, EditorReducers.uriReducer, EditorReducers.entriesReducer,
            EditorReducers.progressReducer, SettingsReducer.reducer, EditorReducers.selectionReducer
        ),
        middlewares.toList()
    )

    /**
     * Builds an image with no files and no cropped files. Only its id and path vary between calls.
     */
    private fun image(id: String, path: String) = LocalizedDocument.FileDocument(id = id, docPath = path, documentFiles = emptyMap(), croppedDocumentFiles = null)

    @Test
    fun editsFoldIntoThePostToSave() {
        // The language middleware and effect use English, and the title and content are read back
        // with the same EnglishLanguages.
        val store = store(LanguageMiddleware(EnglishLanguages), LanguageChangeEffect(EnglishLanguages))

        // CreatePost sets the community id that the later edits belong to.
        store.dispatch(PostEditAction.CreatePost("garden"))
        store.dispatch(PostEditAction.SetTitle("Seed swap"))
        store.dispatch(PostEditAction.SetContent(SpannableString("Bring your seeds on Saturday")))
        // Only the status's id, "planned", is kept in the post data.
        store.dispatch(PostEditAction.SetStatus(Draft("planned", LocalizedString.builder().put("en", "Planned").build())))
        // The start moves from 0 to 3_600_000. The end is left as it was set in the initial state
        // and is not checked.
        store.dispatch(PostEditAction.UpdateEventStart(Timestamp.of(3_600_000L)))

        val post = store.currentState.newPostData
        assertEquals("garden", store.currentState.communityId)
        assertEquals("Seed swap", post.title?.resolve(EnglishLanguages))
        assertEquals("Bring your seeds on Saturday", post.content?.resolve(EnglishLanguages))
        assertEquals("planned", post.statusId)
        assertEquals(Timestamp.of(3_600_000L), post.eventStart)
    }

    @Test
    fun anUploadedImageReplacesItsLocalCopyAndARemovedOneGoes() {
        val store = store()

        store.dispatch(ImageAddedAction(image("a", "content://local/a")))
        store.dispatch(ImageAddedAction(image("b", "content://local/b")))
        // A second add with id "a" replaces the existing entry in place instead of appending. [a
        // local, b local] becomes [a remote, b local].
        store.dispatch(ImageAddedAction(image("a", "https://files/a")))
        assertEquals(listOf("https://files/a", "content://local/b"), store.currentState.newPostData.images.map { it.docPath })

        // Removing b leaves only a, the one with the remote path.
        store.dispatch(PostEditAction.RemoveImage(image("b", "content://local/b")))
        assertEquals(listOf("a"), store.currentState.newPostData.images.map { it.id })
    }

    @Test
    fun anAddedVideoIsTheLinkThatItsEncodingAndUploadComplete() {
        val store = store(LanguageMiddleware(EnglishLanguages))
        val picked = Uri.parse("content://media/video/7")
        val encoded = Uri.parse("file:///cache/video-7.mp4")

        // Adding a video makes the post's link a PlayVideoItem that is syncing, and makes the
        // picked URI the one to upload.
        store.dispatch(AddPlayVideoAction(picked, app.util3.LocalizedString("en", "MOV_1", null), null))
        val syncing = store.currentState.newPostData.link as LocalizedItem.PlayVideoItem
        assertTrue(syncing.isSyncing())
        assertEquals(picked, store.currentState.videoToUpload)

        // The title set before the upload is the one the uploaded variant carries: Harvest, not
        // MOV_1.
        store.dispatch(PostEditAction.SetVideoTitle("Harvest"))
        // A successful encoding swaps the file to upload from the picked URI to the encoded one
        // and marks encoding Completed.
        store.dispatch(EncodeVideoAction.Succeeded(encoded))
        assertEquals(encoded, store.currentState.videoToUpload)
        assertEquals(DownloadState.Completed, store.currentState.videoEncodeLoadingState)

        // The upload result's id and URL go into the English variant, and the item stops syncing.
        store.dispatch(UploadState.OnSucceed("video-7", "https://videos/7"))
        val uploaded = store.currentState.newPostData.link as LocalizedItem.PlayVideoItem
        val variant = uploaded.links.getValue("en") as LocalizedItem.LocalizedVariant.PlayVideoVariant
        assertFalse(uploaded.isSyncing())
        assertEquals("Harvest", variant.getTitle())
        assertEquals("video-7", variant.id)
        assertEquals("https://videos/7", variant.getUrl())
    }

    @Test
    fun aVideoThatFailsToBeCreatedOrEncodedShowsItsError() {
        val store = store()
        val notConnected = ErrorMessage.create("VideoCreateResult.NotConnected")
        val encodingFailed = ErrorMessage.create("Video encoding failed")

        // Empty is followed by OnFailed, and the create state ends as the error. Progress(40) is
        // followed by Failed, and the encode state ends as the error. No upload info is set.
        store.dispatch(VideoUploadResult.Empty)
        store.dispatch(VideoUploadResult.OnFailed(notConnected))
        store.dispatch(EncodeVideoAction.Progress(40))
        store.dispatch(EncodeVideoAction.Failed(encodingFailed))

        assertEquals(FetchState.Error(notConnected), store.currentState.videoCreateLoadingState)
        assertEquals(DownloadState.Error(encodingFailed), store.currentState.videoEncodeLoadingState)
        assertEquals(null, store.currentState.videoUploadInfo)
    }
}
