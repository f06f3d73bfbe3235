package chat.routes

import android.os.Handler
import android.os.Looper
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.content13.LearningType
import app.error.OptionalLocalizedString
import app.error.RequestContext
import app.helpers.MainDispatchers
import app.helpers.unused
import app.zalberen.PageResult
import app.zalberen.ZalbeRen
import app.zalberen.ZalbeRenId
import kotlinx.coroutines.flow.MutableStateFlow
import learning.objects.LearningObjectSection
import learning.objects.UserAction
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ralletec.ui.RalleTecNavigation
import ralletec.ui.RalleTecUiState
import ui.resourceitem.ResourceItem
import usecase.GroupFeature

/**
 * The learning page's section of mandatory learnings (RalleTecView's view model): once the owner is
 * known, the section fetches its first page for the owner's organisation and shows the stored
 * learnings as resource items; its "See all" button asks for the section's whole list.
 */
@RunWith(RobolectricTestRunner::class)
class RalleTecViewModelTest {
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    private val stored = MutableStateFlow(emptyList<ZalbeRen>())
    private val fetched = mutableListOf<String>()

    // The learnings use case as the section calls it: a fetch stores the page, observe hands it on.
    private val learningUseCase = object : GroupFeature by unused<GroupFeature>() {
        override suspend fun fetchMandatory(requestContext: RequestContext, page: Int, pageSize: Int): PageResult {
            fetched += requestContext.organizationId
            stored.value = listOf(learning("l1", "Fire drill"), learning("l2", "Data privacy"))
            return PageResult.PageSuccess(page, pageSize, hasMore = false)
        }

        override fun observeMandatory() = stored
    }

    private fun learning(id: String, title: String) = ZalbeRen(
        ZalbeRenId(id), LearningType.TRAINING_COURSE, OptionalLocalizedString("en", title, null),
        null, null, null, null, false, null,
    )

    @Test
    fun theSectionShowsTheFetchedLearningsAndSeeAllOpensTheList() {
        val viewModel = RalleTecViewModel(
            { Handler(Looper.getMainLooper()).post(it) },
            OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused()),
            learningUseCase,
            unused(),
        )
        viewModel.state.observeForever { }
        viewModel.handle(UserAction.Init(LearningObjectSection.MANDATORY))
        shadowOf(Looper.getMainLooper()).idle()

        val content = viewModel.state.value as RalleTecUiState.Content
        assertEquals(listOf(InMemoryOwnerSources.sampleOwner().organizationInfo.id), fetched)
        assertEquals(listOf("Fire drill", "Data privacy"), content.ralleTec.map { (it as ResourceItem.Generic).title })

        content.seeAllButton.actionCallback!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(
            RalleTecNavigation.OpenRalleTecList(LearningObjectSection.MANDATORY),
            (viewModel.state.value as RalleTecUiState.Content).screenState,
        )
    }
}
