/*
 * Drives PostDetailsState through a hand-built store and reads what ContentViewModel emits after
 * each dispatch. The store runs reducers on the calling thread and has no middlewares, so a
 * dispatch changes currentState before it returns. The view model is observed forever, so
 * screen.value is current straight after each dispatch and no test waits. The dialog, back and
 * translation tests act through callbacks carried inside the emitted states, which checks the
 * mapping and the actions wired into it together. The report test mounts PostDetailsScreen in a
 * real activity and idles the main looper so the composition's effects run before the started
 * activity is checked.
 */
package app.content4

import org.junit.Rule
import app.helpers.PostedAtOnce
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import app.content13.CommunityRules
import app.content13.ContentItem
import app.content13.FollowStatus
import app.content13.MembershipStatus
import app.content13.RenderingType
import app.content13.Site
import app.content13.SiteId
import app.content13.Space
import app.content13.SpaceId
import app.content13.SpaceMembership
import app.content13.Visibility
import app.core.fn.Middleware
import app.error.OptionalLocalizedString
import app.files.FileOpenResult
import app.feed.action.ContentAction
import app.feed.action.PostAction
import app.feed.action.PostCopyState
import app.feed.action.PostDetailsState
import app.feed.action.PostMenuAction
import app.feed.action.PostTranslationEvent
import app.feed.action.PostTranslationState
import app.feed.action.ViewState
import app.feed.translation.PostTranslation
import app.files.LoadState
import app.files.OpenRequest
import app.helpers.PlainDates
import app.helpers.gardenPost
import app.helpers.unused
import app.comment.ui.CommentScope
import app.links.AppIntents
import app.markdown.MarkdownRenderer
import app.registration.menu.MenuRegistrationEventState
import app.state.reducers2.PostReducers
import app.state.reducers2.RoutingReducers
import app.state.reducers2.dataReducer
import app.state.reducers2.getReducer
import app.state.reducers2.stateReducer
import app.store3.Action
import app.store3.BaseStoreImpl
import app.store3.MarkAsReadNotificationState
import app.store3.SimpleLoadingState
import app.text.ResourceOrString
import app.text.resolve
import app.util3.ErrorMessage
import com.calvinor.android.features.post.ui.details.PostDetailsScreen
import com.calvinor.android.features.report.ui.details.ReportDetailsActivity
import feed.state.ResourceItem
import java.util.Locale
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import postdetails.PostArguments
import postdetails.PostDetailsScope
import theme.AppTheme

/**
 * The post details' screen states as PostDetailsViewModel maps them: ContentViewModel over a store
 * of PostStore's menu, routing and translation reducers. A loaded post shows with its delete
 * confirmation, a failed load shows its error, and a translation shows until the original is asked
 * for. The post details screen opens the screen that the store asks for (job 63's report screen) and
 * tells the store, which then asks for none.
 */
@RunWith(RobolectricTestRunner::class)
class ContentViewModelTest {
    @get:Rule val postedAtOnce = PostedAtOnce()

    /**
     * The shared post fixture; the first test expects its title "Spring planting" and its excerpt
     * "Bring seeds" in the mapped content.
     */
    private val post = gardenPost
    /**
     * The same localized name is passed twice to the Space constructor below.
     */
    private val name = OptionalLocalizedString("en", "Garden", null)
    /**
     * Built positionally, so the arguments must follow the constructor's order. The tests never
     * read its fields; they only pass a space or null next to the post.
     */
    private val space = Space(
        SpaceId("s1"), name, Site(SiteId("site1"), "Main", null), name, null, emptyList<Any>(), emptyList(),
        emptyList(), null, emptyList<Any>(), SpaceMembership(MembershipStatus.NONE),
        CommunityRules(true, false, true, false, false, true, true), FollowStatus(false, true), Visibility.OPEN,
        false, RenderingType.SPACE, emptyList<Any>(),
    )

    /**
     * Only post, space and postLoadingState vary between tests, and everything else starts idle,
     * empty or null. translationLocale is fixed to French, so the translation test expects
     * TranslationState.Idle(Locale.FRENCH) before any translation event.
     */
    private fun state(post: ContentItem.Post?, space: Space?, postLoadingState: SimpleLoadingState) = PostDetailsState(
        ownerState = null, saveItemLoadingState = SimpleLoadingState.Idle, savedItem = null,
        downloadLoadingState = LoadState.Idle, fileToOpen = null, fileLevel = OpenRequest.Empty,
        menuRegistrationEventState = MenuRegistrationEventState.Idle, eventRegisterStates = mapOf(),
        votingStates = mapOf(), isEmojiReactionAvailable = false, availableEmojiReactions = listOf(),
        arguments = PostArguments("p1", "s1", false, null, null, false, true),
        post = post, space = space, screenLevel = ViewState.Idle, navigationLevel = ContentAction.Idle,
        menuLevel = PostMenuAction.Idle, isAreInteractionsBlocked = false, spaceLoadingState = SimpleLoadingState.Idle,
        postLoadingState = postLoadingState, postCopyState = PostCopyState.Idle,
        postDeleteState = SimpleLoadingState.Idle, postLikingState = null, isPostLikeChanged = false,
        postPinState = SimpleLoadingState.Idle, isPostTagsExpanded = false,
        postTranslationState = PostTranslationState.Idle, translationLocale = Locale.FRENCH,
        commentLoadingState = SimpleLoadingState.Idle, postCommentsLikeLoadingState = mapOf(),
        commentHidingStates = mapOf(), commentMarkAsRelevantStates = mapOf(), commentTranslationStates = mapOf(),
        markAsReadNotificationState = MarkAsReadNotificationState.Idle, webLinkUrl = null,
        commentableEntityIdentifier = null, commentListCache = null, commentListNetwork = null,
        shouldNotAllowTranslationOverride = false,
    )

    /**
     * A fresh store per call, so no test sees another test's actions.
     */
    private fun store(initial: PostDetailsState) = object : BaseStoreImpl<PostDetailsState, Action>(initial) {
        // Runs each task at once on the calling thread, so currentState already holds the reduced
        // state when dispatch returns.
        override val executor = Executor { it.run() }
        // The only reducers the store applies. The delete menu, back, translation, more-menu and
        // report actions dispatched below change the state only through this list.
        override val reducers = listOf(
            PostReducers.menuReducer, RoutingReducers.routeReducer, RoutingReducers.backReducer, stateReducer, dataReducer,
            getReducer(),
        )
        // With no middlewares a dispatch starts no loading or other side work, so the state
        // changes only through the reducers above.
        override val middlewares: List<Middleware<Action>> = emptyList()
    }

    /**
     * Apart from the store, only a MarkdownRenderer on the Robolectric application and PlainDates
     * are real collaborators. The empty observeForever observer gives the LiveData an active
     * observer, which it needs before it follows its sources, and no lifecycle owner is required.
     */
    private fun screen(store: BaseStoreImpl<PostDetailsState, Action>): ContentViewModel =
        ContentViewModel(
            store, unused(), MarkdownRenderer(RuntimeEnvironment.getApplication(), null, unused()), unused(), PlainDates, unused(), unused(), unused(), unused())
            .also { it.observeForever { } }

    @Test
    fun aLoadedPostShowsItsDeleteConfirmationOpensAndClosesAndBackFinishesTheScreen() {
        val store = store(state(post, space, SimpleLoadingState.Idle))
        val screen = screen(store)

        // A present post with an idle load maps to ScreenState.Data. The title arrives wrapped as
        // ResourceOrString text, not as a plain string.
        val data = screen.value as ScreenState.Data
        assertEquals(ResourceOrString.ofText("Spring planting"), data.postContent.title)
        assertEquals("Bring seeds", data.postContent.excerpt?.text)
        assertEquals(DeleteConfirmationState.Closed, data.uiDialogState)

        // Only the delete menu request is dispatched, and the next emitted Data state carries the
        // open confirmation.
        store.dispatch(PostAction.RequestDeletePostMenu)
        val confirmation = (screen.value as ScreenState.Data).uiDialogState
        assertTrue(confirmation is DeleteConfirmationState.OpenDeleteConfirmation)
        (confirmation as DeleteConfirmationState.OpenDeleteConfirmation).alert.dismissCallback()
        // The test never dispatches a close. Calling the alert's own dismiss callback is enough
        // for the next emitted state to show the dialog as Closed.
        assertEquals(DeleteConfirmationState.Closed, (screen.value as ScreenState.Data).uiDialogState)

        // The top bar's navigation icon action is the back path. Afterwards the emitted state is
        // no longer Data but ScreenState.Idle.
        screen.value!!.uiTopNavigation.topNavigationIcon.action()
        assertTrue(screen.value is ScreenState.Idle)
    }

    @Test
    fun aPostStillLoadingShowsLoadingAndAFailedLoadShowsItsError() {
        // A null post with a Loading load state maps to ScreenState.Loading.
        assertTrue(screen(store(state(null, null, SimpleLoadingState.Loading))).value is ScreenState.Loading)

        val error = ErrorMessage.fromResource(resources.R.string.post_details_error_title)
        // The space is present here, yet an Error load state still maps to ScreenState.Error, and
        // the error message passes through equal to the one given.
        val failed = screen(store(state(null, space, SimpleLoadingState.Error(error)))).value
        assertEquals(error, (failed as ScreenState.Error).error)
    }

    @Test
    fun aTranslationShowsUntilTheOriginalIsAskedFor() {
        val store = store(state(post, space, SimpleLoadingState.Idle))
        val screen = screen(store)
        // Before any translation event the state is Idle and carries the locale from the fixture
        // state.
        assertEquals(TranslationState.Idle(Locale.FRENCH), (screen.value as ScreenState.Data).postTranslationState)

        // OnStarted moves the state to Loading, with the same locale.
        store.dispatch(PostTranslationEvent.OnStarted(Locale.FRENCH))
        assertEquals(TranslationState.Loading(Locale.FRENCH), (screen.value as ScreenState.Data).postTranslationState)
        // On success the state becomes Displayed. Its clickable text joins the translated title,
        // the translated text and a "Show original" link with newlines, resolved against the
        // application's resources.
        store.dispatch(PostTranslationEvent.OnSucceed(PostTranslation(Locale.FRENCH, "Semis", "Apportez des graines")))
        val shown = (screen.value as ScreenState.Data).postTranslationState as TranslationState.Displayed
        // The translated title and text with their way back to the original, which the link takes.
        assertEquals("Semis\nApportez des graines\nShow original", shown.uiClickableText.text.resolve(RuntimeEnvironment.getApplication()))

        // The link's click handler returns the state to Idle, and the French locale is kept.
        shown.uiClickableText.onClick!!()
        assertEquals(TranslationState.Idle(Locale.FRENCH), (screen.value as ScreenState.Data).postTranslationState)
    }

    @Test
    fun thePostsMoreMenuOffersTranslationOnlyWhileTheOriginalIsShown() {
        // The store alone is enough here, with no view model. screenLevel is set to Details for
        // the more-menu action.
        val store = store(state(post, space, SimpleLoadingState.Idle).copy(screenLevel = ViewState.Details))
        // Each call opens the more menu again and reads canTranslate. The cast fails the test if
        // the menu level is anything other than OpenPostMore.
        fun translationOffered(): Boolean {
            store.dispatch(PostAction.OnPostMoreClicked)
            return (store.currentState.menuLevel as PostMenuAction.OpenPostMore).canTranslate
        }
        // A succeeded translation without any OnStarted first is enough to withdraw the offer.
        store.dispatch(PostTranslationEvent.OnSucceed(PostTranslation(Locale.FRENCH, "Semis", "Apportez des graines")))
        assertEquals(false, translationOffered())

        // Asking for the original brings the translation offer back on the next opening of the
        // menu.
        store.dispatch(PostAction.OnShowOriginalPost)
        assertEquals(true, translationOffered())
    }

    @Test
    fun thePostDetailsScreenOpensTheReportScreenThatTheReportEntryAsksFor() {
        val store = store(state(post, space, SimpleLoadingState.Idle))
        val screen = screen(store)
        // setup() takes the activity through create, start and resume, so setContent composes into
        // a live window.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            val current by screen.observeAsState()
            // state is read through the observed current value, so each recomposition sees the
            // latest emitted screen state.
            val scope = object : PostDetailsScope {
                override val state get() = current
                // Every CommentScope member except commentsState is delegated to what unused()
                // returns. commentsState comes from the Data state, or is null in any other state.
                override val commentScope = object : CommentScope by unused<CommentScope>() {
                    override val commentsState get() = (current as? ScreenState.Data)?.commentsState
                }
                // Screen actions go straight into the same store the test dispatches to. File open
                // results go through dispatchShared instead.
                override fun dispatch(action: PostAction) { store.dispatch(action) }
                override fun dispatchFileOpenResult(result: FileOpenResult) { store.dispatchShared(result) }
                override fun intents(): AppIntents = unused()
            }
            AppTheme { PostDetailsScreen(scope) }
        }
        // Runs pending main-looper work, so the first composition and its effects have happened
        // before the report action is dispatched.
        shadowOf(Looper.getMainLooper()).idle()

        // The report request only sets the store's navigation level. Opening the activity is left
        // to the screen, which happens once the looper is idled again.
        store.dispatch(PostAction.OnReportPostTapped(ResourceItem.Post("p1")))
        shadowOf(Looper.getMainLooper()).idle()

        // nextStartedActivity consumes the recorded intent, which is why the check below can
        // expect no further started activity.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ReportDetailsActivity::class.java.name, started.component?.className)
        // The reported item travels as a parcelable extra under this key.
        assertEquals(ResourceItem.Post("p1"), started.getParcelableExtra<ResourceItem>("com.calvinor.android.extra.entityIdentifier"))
        // After opening the report screen, the store's navigation level is back to Idle, so a
        // later recomposition has nothing left to open.
        assertEquals(ContentAction.Idle, store.currentState.navigationLevel)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
