/*
 * Draws CybeRexListView in a Compose activity over a CybeRexViewModel whose group feature serves a
 * fixed catalogue: the roots Safety, whose child Fire holds one learning, and Sales. The Init
 * action is dispatched, the view model's state LiveData is observed as Compose state, and the main
 * looper is idled so posted work and composition run. The drawn text is read from the semantics
 * tree. Then the click action of the Safety node is invoked and the looper is idled again. texts()
 * walks the tree anew on each call, so it sees the screen after recomposition.
 */
package cyberex.list

import org.junit.Rule
import app.helpers.PostedAtOnce
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.content13.LearningType
import app.error.OptionalLocalizedString
import app.error.RequestContext
import app.helpers.MainDispatchers
import app.helpers.unused
import app.learning6.SearchAction
import app.zalberen.CategoryId
import app.zalberen.VoidResult
import app.zalberen.ZalbeRen
import app.zalberen.ZalbeRenCategory
import app.zalberen.ZalbeRenId
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import learning.LearningCategory
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import theme.AppTheme
import usecase.GroupFeature

/**
 * The learning catalogue's list screen (job 52) as its fragment draws it: the view model's state
 * drawn by CybeRexListView shows the root categories through drawResourceItem, and a tap on a
 * category opens it, showing its sub-categories and learnings in their place.
 */
@RunWith(RobolectricTestRunner::class)
class CybeRexListViewTest {
    @get:Rule val postedAtOnce = PostedAtOnce()

    /**
     * One sample owner and token, handed to OwnerUseCase as its owner and token sources.
     */
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    /**
     * The only learning in the catalogue, held by the Fire category.
     */
    private val fireDrill = ZalbeRen(
        ZalbeRenId("l1"), LearningType.TRAINING_COURSE, text("Fire drill"), null, null, null, null, false, null,
    )
    /**
     * Fire names c1 as its parent and is also listed among Safety's children, so the tree is
     * linked both ways.
     */
    private val fire = category("c2", "Fire", parent = "c1", learnings = listOf(fireDrill))
    private val safety = category("c1", "Safety", children = listOf(fire))
    /**
     * A root with no children, used to check that opening Safety replaces the roots in the list.
     */
    private val sales = category("c3", "Sales")

    // The stored catalogue as the list's use case hands it on (no built class implements
    // GroupFeature).
    private val learningUseCase = object : GroupFeature by unused<GroupFeature>() {
        // Only these five members are overridden. Any other GroupFeature call goes to the unused()
        // delegate.
        override suspend fun execute(requestContext: RequestContext) = VoidResult.VoidSuccess
        override fun observe(count: Int) = emptyFlow<List<LearningCategory>>()
        // This is the only flow here that emits data, so Safety and Sales, the roots the screen
        // shows, come from it. observe and both searches emit nothing.
        override fun observeLearnings() = flowOf(listOf(safety, sales))
        override fun searchCategories(text: String) = emptyFlow<List<ZalbeRenCategory>>()
        override fun searchLearnings(text: String) = emptyFlow<List<ZalbeRen>>()
    }

    /**
     * A text in language "en"; the third argument stays null.
     */
    private fun text(value: String) = OptionalLocalizedString("en", value, null)

    /**
     * The id fills both the CategoryId and the second field. A parent becomes a CategoryId only
     * when one is given, so roots have a null parent.
     */
    private fun category(
        id: String,
        title: String,
        parent: String? = null,
        learnings: List<ZalbeRen> = emptyList(),
        children: List<ZalbeRenCategory> = emptyList(),
    ) = ZalbeRenCategory(CategoryId(id), id, parent?.let { CategoryId(it) }, text(title), null, learnings, children)

    @Test
    fun theListDrawsTheCategoriesAndATapOpensOne() {
        // The first argument posts each runnable on the main looper, so the view model's work runs
        // only when the test idles that looper.
        val viewModel = CybeRexViewModel(
            { Handler(Looper.getMainLooper()).post(it) },
            OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused()),
            learningUseCase,
            unused(),
        )
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Init is dispatched before composition. The state it produces is read once the looper
        // runs.
        viewModel.dispatch(SearchAction.Init("Catalogue", null))
        activity.setContent {
            val state by viewModel.state.observeAsState()
            // Nothing is drawn while the observed state is still null.
            state?.let { AppTheme { CybeRexListView(viewModel = viewModel, state = it) } }
        }
        // Runs the posted work and the first composition, so the first texts() call sees the list.
        shadowOf(Looper.getMainLooper()).idle()

        val content = requireNotNull(activity.findViewById<ViewGroup>(android.R.id.content))
        // setContent puts a ComposeView as the first child of content. Its first child is the
        // ViewRootForTest that exposes the semantics owner.
        val root = (content.getChildAt(0) as ComposeView).getChildAt(0) as ViewRootForTest
        // Collects every Text value from every node, in the pre-order given by flatten.
        fun texts() = flatten(root.semanticsOwner.rootSemanticsNode)
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
        // The whole text list is the failure message, so a failure shows what was drawn.
        assertTrue(texts().toString(), texts().containsAll(listOf("Safety", "Sales")))

        // Picks the first node, in pre-order, that carries both the Safety text and a click
        // action. A node with the text alone may have no OnClick.
        flatten(root.semanticsOwner.rootSemanticsNode).first { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Safety" } &&
                node.config.getOrNull(SemanticsActions.OnClick) != null
        }.config[SemanticsActions.OnClick].action?.invoke()
        // Processes the work the tap posted and the recomposition it causes.
        shadowOf(Looper.getMainLooper()).idle()

        // Fire showing and Sales gone shows that Safety's sub-categories took the roots' place.
        assertTrue(texts().toString(), texts().contains("Fire"))
        assertFalse(texts().toString(), texts().contains("Sales"))
    }

    /**
     * Pre-order: the node first, then each child's subtree in turn.
     */
    private fun flatten(node: SemanticsNode): List<SemanticsNode> =
        listOf(node) + node.children.flatMap { flatten(it) }
}
