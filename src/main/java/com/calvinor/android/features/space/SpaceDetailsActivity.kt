/*
 * Opens one space: the intent extras give a space locator, an optional organization id and an
 * optional feed tab, which are sent to SpaceViewModel as a Load action. The screen is then drawn
 * in Compose from the view model's LiveData state, together with the injected factories and two
 * result launchers. A later intent replaces the current one and triggers a Refresh, or closes the
 * activity if no locator can be read from it. createIntent writes the same extra keys that the
 * private getters read back, so the two must be changed together.
 */
package com.calvinor.android.features.space

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.core.content.IntentCompat
import androidx.navigation.compose.rememberNavController
import gallabex.SolroBexViewModel
import com.calvinor.android.features.connector.ConnectorActivity
import app.community.CommunityFilterQuery
import app.community.FeedTab
import app.events.FeedIntent
import connector.ConnectorArguments
import connector.ConnectorResult
import dagger.hilt.android.AndroidEntryPoint
import app.deeplink2.LinkResolver
import app.theme.DSTheme
import documents.DocumentsViewModel
import app.feature4.FeatureToggle
import javax.inject.Inject
import app.launcher.ResultLauncher
import app.links.CalviNorIntents
import app.microapp.MicroAppRenderer
import app.pixelperfect.PixelPerfectViewModel
import spaceactions.SpaceViewModelAction
import spacedetails.SpaceDetailsViewModel
import app.content13.CommunityInstanceSlug
import app.content13.CommunitySlug
import app.content13.SpaceId
import app.content13.SpaceLocator
import spacepage.SpaceViewModel

/**
 * Activity displaying the details of a space, driven by the state of the [SpaceViewModel].
 */
@Suppress("TooManyFunctions")
@AndroidEntryPoint
class SpaceDetailsActivity : Hilt_SpaceDetailsActivity() {

    /**
     * Used twice: by the factory built in onCreate, and by the filter result callback to reach the
     * same SpaceDetailsViewModel.
     */
    @Inject
    internal lateinit var spaceDetailsViewModelAssistedFactory: SpaceDetailsViewModel.AssistedFactory

    @Inject
    lateinit var solroBexViewModelAssistedFactory: SolroBexViewModel.AssistedFactory

    @Inject
    lateinit var documentsViewModelFactory: DocumentsViewModel.AssistedFactory

    @Inject
    lateinit var pixelPerfectViewModelAssistedFactory: PixelPerfectViewModel.AssistedFactory

    @Inject
    internal lateinit var calviNorIntents: CalviNorIntents

    @Inject
    lateinit var linkResolver: LinkResolver

    @Inject
    lateinit var microAppRenderer: MicroAppRenderer

    /**
     * Activity-scoped through viewModels(), so the same instance and its state survive
     * configuration changes.
     */
    private val viewModel: SpaceViewModel by viewModels()

    /**
     * createIntentLambda throws if it is called with null arguments. buildResultLambda maps
     * RESULT_OK to Connected and every other code, including a cancel, to NotConnected.
     */
    private val connectorContract = ResultLauncher<ConnectorArguments, ConnectorResult>(
        this,
        createIntentLambda = {
                context,
                connectorArguments,
            ->
            ConnectorActivity.createIntent(
                context,
                requireNotNull(connectorArguments).connectorId,
                connectorArguments.connectorUrl,
            )
        },
        buildResultLambda = { resultCode, _ ->
            if (resultCode == RESULT_OK) ConnectorResult.Connected else ConnectorResult.NotConnected
        },
    )

    // Applies the filter chosen on the filter screen to the post list of the space
    private val filterLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val filterQuery = result.takeIf { it.resultCode == RESULT_OK }
                ?.data
                ?.let { data ->
                    IntentCompat.getParcelableExtra(
                        data,
                        "com.calvinor.android.extra.filterQuery",
                        CommunityFilterQuery::class.java,
                    )
                }
            // A result that is not OK, has no data, or has no filter extra gives null here and is
            // ignored.
            if (filterQuery != null) {
                // viewModels returns the instance already stored in this activity's ViewModelStore
                // under this class, if one exists. The factory only runs when no instance is
                // stored yet.
                val spaceDetailsViewModel: SpaceDetailsViewModel by viewModels {
                    SpaceDetailsViewModel.provideFactory(
                        spaceDetailsViewModelAssistedFactory,
                        viewModel.spaceDetailsSource,
                    )
                }
                spaceDetailsViewModel.dispatch(FeedIntent.ApplyFilter(filterQuery))
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each getter parses the current intent, so the values are read once into locals.
        val organizationId = organizationId
        val spaceIdentifier = spaceIdentifier
        // Falls back to Homepage when the extra is missing or is not a FeedTab.
        val spaceTab = spaceTab ?: FeedTab.Homepage

        // Dispatched on every onCreate, including recreation after a configuration change. Here
        // spaceIdentifier may be null; unlike onNewIntent, onCreate does not finish in that case.
        viewModel.dispatchAction(
            SpaceViewModelAction.Load(
                organizationId = organizationId,
                spaceIdentifier = spaceIdentifier,
                spaceTab = spaceTab,
                isImageRatioExperimentalEnabled = FeatureToggle.IMAGE_RATIO_EXPERIMENTAL.isEnabled(),
            ),
        )

        // Built once per onCreate, after Load has been dispatched, from the view model's
        // spaceDetailsSource.
        val spaceDetailsViewModelFactory = SpaceDetailsViewModel.provideFactory(
            spaceDetailsViewModelAssistedFactory,
            viewModel.spaceDetailsSource,
        )

        setContent {
            rememberNavController()
            // Stays null until the LiveData emits, so SpaceDetailsScreen must handle a null state.
            val state by viewModel.state.observeAsState()

            // Pads for the navigation bar and the keyboard, then consumes those insets so nested
            // content does not add the same padding again.
            Box(
                modifier = Modifier
                    .navigationBarsPadding()
                    .imePadding()
                    .consumeWindowInsets(WindowInsets.navigationBars)
                    .consumeWindowInsets(WindowInsets.ime),
                contentAlignment = Alignment.TopStart,
            ) {
                DSTheme {
                    SpaceDetailsScreen(
                        state = state,
                        spaceDetailsViewModelAssistedFactory = spaceDetailsViewModelAssistedFactory,
                        solroBexViewModelAssistedFactory = solroBexViewModelAssistedFactory,
                        documentsViewModelFactory = documentsViewModelFactory,
                        pixelPerfectViewModelAssistedFactory = pixelPerfectViewModelAssistedFactory,
                        calviNorIntents = calviNorIntents,
                        linkResolver = linkResolver,
                        microAppRenderer = microAppRenderer,
                        spaceDetailsViewModelFactory = spaceDetailsViewModelFactory,
                        connectorLauncher = connectorContract,
                        filterLauncher = filterLauncher,
                    )
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // Read after setIntent, so these getters see the extras of the new intent.
        val organizationId = organizationId
        val spaceIdentifier = spaceIdentifier

        // A new intent with neither a space id nor both slugs cannot locate a space, so the
        // activity closes instead of refreshing.
        if (spaceIdentifier == null) {
            finish()
            return
        }

        // Only the organization and locator are refreshed; the tab extra of the new intent is not
        // read here.
        viewModel.dispatchAction(
            SpaceViewModelAction.Refresh(
                organizationId = organizationId,
                spaceIdentifier = spaceIdentifier,
            ),
        )
    }

    private val organizationId: String?
        get() = intent.getStringExtra("com.calvinor.android.extra.ORGANIZATION_ID")

    /**
     * An id takes precedence over slugs. For example, SPACE_ID "42" gives ById even if slugs are
     * also present. With no id, both SPACE_SLUG and SITE_SLUG are needed: a space slug without a
     * site slug gives null.
     */
    private val spaceIdentifier: SpaceLocator?
        get() {
            val intent = intent

            val spaceId = intent.getStringExtra("com.calvinor.android.extra.SPACE_ID")
            if (spaceId != null) {
                return SpaceLocator.ById(SpaceId(spaceId))
            }

            val slug = intent.getStringExtra("com.calvinor.android.extra.SPACE_SLUG") ?: return null
            val siteSlug = intent.getStringExtra("com.calvinor.android.extra.SITE_SLUG") ?: return null

            return SpaceLocator.BySlug(CommunitySlug(slug), CommunityInstanceSlug(siteSlug))
        }

    /**
     * The safe cast gives null both when the extra is missing and when it holds another type.
     */
    private val spaceTab: FeedTab?
        get() = intent.getSerializableExtra("com.calvinor.android.extra.SPACE_TAB") as? FeedTab

    companion object {

        /**
         * Returns the intent to open the activity with the path of a space.
         *
         * Note: the space is located either by its id or by its space and site slugs.
         *
         * @param organizationId The organization id.
         * @param spaceIdentifier The locator of the space.
         */
        fun createIntent(
            context: Context,
            spaceIdentifier: SpaceLocator,
            spaceTab: FeedTab? = null,
            organizationId: String? = null,
            isComingFromSearch: Boolean = false,
            isBackFromStack: Boolean = false,
        ): Intent {
            // A null organizationId or spaceTab is stored as a null extra, which the getters read
            // back as null.
            val intent =
                Intent(context, SpaceDetailsActivity::class.java).putExtra(
                    "com.calvinor.android.extra.ORGANIZATION_ID",
                    organizationId,
                )
                    .putExtra("com.calvinor.android.extra.SPACE_TAB", spaceTab)
                    .putExtra("com.calvinor.android.extra.IS_COMING_FROM_SEARCH", isComingFromSearch)
                    .putExtra("com.calvinor.android.extra.IS_BACK_FROM_STACK", isBackFromStack)

            // Writes exactly the keys the spaceIdentifier getter checks: ById sets only SPACE_ID,
            // and BySlug sets SPACE_SLUG and SITE_SLUG together, so a BySlug locator always reads
            // back complete.
            when (spaceIdentifier) {
                is SpaceLocator.ById ->
                    intent.putExtra("com.calvinor.android.extra.SPACE_ID", spaceIdentifier.id.id)

                is SpaceLocator.BySlug -> {
                    intent.putExtra("com.calvinor.android.extra.SPACE_SLUG", spaceIdentifier.slug.value)
                    intent.putExtra("com.calvinor.android.extra.SITE_SLUG", spaceIdentifier.siteSlug.value)
                }
            }

            // putExtra changes this same Intent in place, so the extras added in the when branches
            // are part of the returned intent.
            return intent
        }
    }
}
