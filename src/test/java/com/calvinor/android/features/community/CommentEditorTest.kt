package com.calvinor.android.features.community

import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.comment2.CommentActionFactory
import app.comment2.CommentStore
import app.comments2.SaveCommentStore
import app.content11.ContentStoreImpl
import app.content8.AttachmentUploader
import app.content8.ImageOrientationFixer
import app.content8.LocalDocumentMapper
import app.feed.ContentFeature
import app.features.legacy.CommentOwnerViewModel
import app.features.legacy.SaveContentCommentActivityInjector
import app.helpers.EnglishLanguages
import app.helpers.HostApiClient
import app.helpers.UnconfinedDispatchers
import app.helpers.ViewModelGraph
import app.helpers.unused
import app.links.SystemTimeProvider
import app.markdown.MarkdownRenderer
import app.media3.FileUploadRepositoryImpl
import app.media3.LinkResolveScheduler
import app.media3.MediaUploadScheduler
import app.post4.SavePostCommentInjector
import app.sync2.DefaultRefreshResolver
import app.userdirectory.UserDirectory
import app.userdirectory.UserDirectoryRepository
import coil.ImageLoader
import com.calvinor.android.AppContainer
import com.calvinor.android.features.comment.screen.savecomment.SaveCommentFragment
import com.calvinor.android.features.contentlegacy.SaveContentCommentActivity
import comment.Comment
import app.helpers.ScreenRecorder
import comments.SaveCommentFragmentInjector
import dynamictheme.ThemeConfigFactory
import org.junit.After
import org.robolectric.RuntimeEnvironment
import server.BackendServer
import usecase.DatabaseTaskHandler

/**
 * The comment editor's graph that jobs 23 and 29 share: the signed-in owner, the back-end stand-in, and the
 * component down to the editors' injectors and their view-model map, whose CommentOwnerViewModel runs the comment
 * editor's store, SaveCommentStore, with the comment actions of CommentActionFactory over the program's comment
 * store, ContentStoreImpl.
 */
abstract class CommentEditorTest {
    protected val context = RuntimeEnvironment.getApplication()
    protected val owners = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner()).owners
    protected val kept = mutableListOf<Comment>()
    private val comments = object : CommentStore by unused<CommentStore>() {
        override fun save(value: Comment) {
            kept += value
        }
    }
    /** What syncs a post before its comment is published; only the post's editor calls it. */
    protected open val posts: ContentFeature = unused()
    private val now = DatabaseTaskHandler { it.run() }
    protected val backend = BackendServer.start(0)
    protected val host = HostApiClient(context)
    private val clock = SystemTimeProvider()
    private val ownerUseCase = OwnerUseCase(UnconfinedDispatchers, owners, host.tokens, unused(), unused())
    /** As the component builds it: the editor's store over the program's comment store and the back end. */
    protected fun editorStore() = SaveCommentStore(
        CommentActionFactory(
            context, owners, MarkdownRenderer(context, null, unused()), unused(), unused(), unused(), unused(),
            ContentStoreImpl(
                owners, host.client, context.contentResolver, context, DefaultRefreshResolver(clock),
                AttachmentUploader(context, unused()), LocalDocumentMapper(context.contentResolver, unused()),
                ImageOrientationFixer(context, context.contentResolver, unused(), unused(), unused()), unused(),
                EnglishLanguages, unused(), {},
                clock, unused(), unused(),
            ),
            comments, unused(), unused(), EnglishLanguages, unused(), now, now, posts,
        ),
        FileUploadRepositoryImpl(unused(), unused(), unused(), now),
        MediaUploadScheduler(unused(), now),
        LinkResolveScheduler(unused(), unused(), unused(), now),
        UserDirectoryRepository(ownerUseCase, unused(), unused(), unused<UserDirectory>(), owners, now, now),
        EnglishLanguages,
        { it.run() },
    )

    private fun viewModel() = CommentOwnerViewModel(editorStore(), ownerUseCase)

    /** The graph down to both editors' injectors and the view-model map. */
    internal inner class Screen : ViewModelGraph(mapOf(CommentOwnerViewModel::class.java to { viewModel() })),
        SavePostCommentInjector, SaveContentCommentActivityInjector, SaveCommentFragmentInjector {
        override fun inject(savePostCommentActivity: SavePostCommentActivity) = Unit
        override fun inject(saveContentCommentActivity: SaveContentCommentActivity) = Unit
        override fun injectSaveCommentFragment(saveCommentFragment: SaveCommentFragment) {
            saveCommentFragment.imageLoader = ImageLoader(context)
            saveCommentFragment.languageProvider = EnglishLanguages
            saveCommentFragment.trackingManager = ScreenRecorder()
        }
    }

    /** The theme that the application builds at its start, which the editor's views read. */
    private val themeBefore = AppContainer.themeHolder.config.also {
        AppContainer.themeHolder.config = ThemeConfigFactory.create(context, false, 0xFF1565C0.toInt(), null)
    }

    @After
    fun stop() {
        AppContainer.themeHolder.config = themeBefore
        backend.stop()
    }
}
