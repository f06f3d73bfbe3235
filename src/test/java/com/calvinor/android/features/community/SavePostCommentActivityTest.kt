package com.calvinor.android.features.community

import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.account2.OwnerLocalDataSource
import app.account2.OwnerUseCase
import app.auth.AdminPermissions
import app.auth.OrganizationToken
import app.auth.Owner
import app.auth.OwnerAccount
import app.auth.OwnerOrganization
import app.base.InjectingApplication
import app.comment2.CommentActionFactory
import app.comment2.CommentStore
import app.comments2.SaveCommentStore
import app.content11.ContentStoreImpl
import app.content13.ContentId
import app.content8.AttachmentUploader
import app.customer.FeatureFlag
import app.feed.ContentFeature
import app.features.legacy.CommentOwnerViewModel
import app.helpers.EnglishLanguages
import app.helpers.HostApiClient
import app.helpers.UnconfinedDispatchers
import app.helpers.activityGraph
import app.helpers.await
import app.helpers.get
import app.helpers.put
import app.helpers.unused
import app.links.SystemTimeProvider
import app.markdown.MarkdownRenderer
import app.media3.FileUploadRepositoryImpl
import app.media3.LinkResolveScheduler
import app.media3.MediaTransformer
import app.media3.MediaUploadScheduler
import app.media3.MediaUploader
import app.post4.SavePostCommentInjector
import app.result2.Result
import app.sync2.DefaultRefreshResolver
import app.userdirectory.UserDirectory
import app.userdirectory.UserDirectoryRepository
import coil.ImageLoader
import com.calvinor.android.AppContainer
import com.calvinor.android.R
import com.calvinor.android.features.comment.screen.savecomment.SaveCommentFragment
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import server.BackendServer
import usecase.DatabaseTaskHandler

/**
 * Job 23, a comment on a post (SavePostCommentActivity.createIntent, as the post's navigation opens the editor): the
 * activity adds SavePostCommentFragment through CommentFragmentFactory, and its CommentOwnerViewModel runs the
 * comment editor's store as in job 29; before the comment is published the post is synced (the post branch of
 * PostCommentAction), and the text typed and published is saved on the back-end stand-in on the post (with the
 * post's instance); the editor closes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class SavePostCommentActivityTest {
    private val context = RuntimeEnvironment.getApplication()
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
    private val kept = mutableListOf<Comment>()
    private val comments = object : CommentStore by unused<CommentStore>() {
        override fun save(value: Comment) {
            kept += value
        }
    }
    private val synced = mutableListOf<String>()
    private val posts = object : ContentFeature {
        override suspend fun syncPost(postId: ContentId.PostId): Result {
            synced += postId.id
            return Result.Success(Unit)
        }
    }
    private val now = DatabaseTaskHandler { it.run() }
    private val backend = BackendServer.start(0)
    private val host = HostApiClient(context)
    private val clock = SystemTimeProvider()
    private val uploads = object : MediaUploader, MediaTransformer {
        override fun mapMedia(documentFile: app.documents3.DocumentFile) = documentFile
        override fun uploadMedia(mediaItems: List<*>) = mediaItems
    }

    private fun viewModel(): CommentOwnerViewModel {
        val contentStore = ContentStoreImpl(
            owners, host.client, context.contentResolver, context, DefaultRefreshResolver(clock),
            AttachmentUploader(context, unused()), uploads, uploads, unused(), EnglishLanguages, unused(), {},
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

    internal inner class Screen : ActivityComponent, GeneratedComponent, SavePostCommentInjector,
        DefaultViewModelFactories.ActivityEntryPoint, ViewModelComponentBuilder, ViewModelComponent,
        HiltViewModelFactory.ViewModelFactoriesEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        FragmentComponentBuilder, FragmentComponent, SaveCommentFragmentInjector {
        override fun inject(savePostCommentActivity: SavePostCommentActivity) = Unit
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

    private val themeBefore = AppContainer.themeHolder.config.also {
        AppContainer.themeHolder.config = ThemeConfigFactory.create(context, false, 0xFF1565C0.toInt(), null)
    }

    @After
    fun stop() {
        AppContainer.themeHolder.config = themeBefore
        backend.stop()
    }

    @Test
    fun aCommentTypedAndPublishedOnAPostIsSavedOnTheBackEndAndTheEditorCloses() {
        host.tokens.setOrganizationToken(
            OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"),
        )
        backend.put("/v1/content/items/p1", "{\"id\":\"p1\",\"instance\":\"i1\"}")
        (context as InjectingApplication).injector = activityGraph { Screen() }

        val activity = Robolectric.buildActivity(
            SavePostCommentActivity::class.java,
            SavePostCommentActivity.createIntent(context, "s1", 0, "p1", "i1", null),
        ).setup().get()
        activity.requireViewById<EditText>(R.id.save_comment_content).setText("Nice post")
        val publish = activity.requireViewById<android.view.View>(R.id.save_comment_publish)
        await({ publish.isEnabled }) { it }
        publish.performClick()

        await({ activity.isFinishing }) { it }
        assertEquals(listOf("p1"), synced)
        val stored = backend.get("/v1/comment/items/${kept.single().id}")
        assertTrue(stored, "\"Nice post\"" in stored && "\"p1\"" in stored)
    }
}
