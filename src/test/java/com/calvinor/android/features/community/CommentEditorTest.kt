package com.calvinor.android.features.community

import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.account2.OwnerLocalDataSource
import app.account2.OwnerUseCase
import app.auth.AdminPermissions
import app.auth.Owner
import app.auth.OwnerAccount
import app.auth.OwnerOrganization
import app.comment2.CommentActionFactory
import app.comment2.CommentStore
import app.comments2.SaveCommentStore
import app.content11.ContentStoreImpl
import app.content8.AttachmentUploader
import app.content8.ImageOrientationFixer
import app.content8.LocalDocumentMapper
import app.customer.FeatureFlag
import app.feed.ContentFeature
import app.features.legacy.CommentOwnerViewModel
import app.features.legacy.SaveContentCommentActivityInjector
import app.helpers.EnglishLanguages
import app.helpers.HostApiClient
import app.helpers.UnconfinedDispatchers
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
import comments.SaveCommentFragmentInjector
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import dynamictheme.ThemeConfigFactory
import javax.inject.Provider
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
    private val owner = Owner(
        OwnerAccount(
            "a1", null, false, "ada@example.org", true, false,
            "Ada", "Ada Lovelace", "Lovelace", "en", true, null, emptyList<Any>(),
        ),
        OwnerOrganization(
            "o1", null, null, "http://localhost", null, null, emptyList<FeatureFlag>(), false, null, null, null,
            "Org One", "org-one", emptyList<Any>(), emptyList<Any>(), null,
        ),
        AdminPermissions(false, false),
    )
    private val owners = object : OwnerLocalDataSource by unused<OwnerLocalDataSource>() {
        override fun getOwner() = owner
    }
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

    /** As the component builds it: the editor's store over the program's comment store and the back end. */
    private fun viewModel(): CommentOwnerViewModel {
        val contentStore = ContentStoreImpl(
            owners, host.client, context.contentResolver, context, DefaultRefreshResolver(clock),
            AttachmentUploader(context, unused()), LocalDocumentMapper(context.contentResolver, unused()),
            ImageOrientationFixer(context, context.contentResolver, unused(), unused(), unused()), unused(), EnglishLanguages, unused(), {},
            clock, unused(), unused(),
        )
        val ownerUseCase = OwnerUseCase(UnconfinedDispatchers, owners, host.tokens, unused(), unused())
        val store = SaveCommentStore(
            CommentActionFactory(
                context, owners, MarkdownRenderer(context, null, unused()), unused(), unused(), unused(), unused(),
                contentStore, comments, unused(), unused(), EnglishLanguages, unused(), now, now, posts,
            ),
            FileUploadRepositoryImpl(unused(), unused(), unused(), now),
            MediaUploadScheduler(unused(), now),
            LinkResolveScheduler(unused(), unused(), unused(), now),
            UserDirectoryRepository(ownerUseCase, unused(), unused(), unused<UserDirectory>(), owners, now, now),
            EnglishLanguages,
            { it.run() },
        )
        return CommentOwnerViewModel(store, ownerUseCase)
    }

    /** The graph down to both editors' injectors and the view-model map. */
    internal inner class Screen : ActivityComponent, GeneratedComponent, SavePostCommentInjector,
        SaveContentCommentActivityInjector, DefaultViewModelFactories.ActivityEntryPoint, ViewModelComponentBuilder,
        ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint, FragmentComponentBuilder, FragmentComponent,
        SaveCommentFragmentInjector {
        override fun inject(savePostCommentActivity: SavePostCommentActivity) = Unit
        override fun inject(saveContentCommentActivity: SaveContentCommentActivity) = Unit
        override fun injectSaveCommentFragment(saveCommentFragment: SaveCommentFragment) {
            saveCommentFragment.imageLoader = ImageLoader(context)
            saveCommentFragment.languageProvider = EnglishLanguages
        }
        override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
            DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(mapOf(CommentOwnerViewModel::class.java to true), this)
        override fun savedStateHandle(handle: SavedStateHandle) = this
        override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle) = this
        override fun fragmentComponentBuilder() = this
        override fun fragment(fragment: Fragment) = this
        override fun build(): Screen = this
        override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
        override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> =
            mapOf(CommentOwnerViewModel::class.java to Provider<ViewModel> { viewModel() })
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
