/*
 * Shows one widget's content items in a paged list inside a toolbar and a stateful view. onCreate
 * reads the two ids from the arguments, and onViewCreated wires the views and the adapter, then
 * starts the view model with those ids. Three observers react to the view model: one for tickets,
 * one for paging state and one for the section. The section and paging-state observers each store
 * their value in a shared field and call updateStateView with both, so the view reflects whichever
 * arrived last. Clicks on items go through onContentClicked, which picks a screen, a dialog or a
 * link handler based on the item's location.
 */
package com.calvinor.android.features.contentlegacy;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.calvinor.android.features.content.screen.details.ContentDetailsActivity;
import com.calvinor.android.features.content.screen.details.ExternalContentDialogFragment;
import com.calvinor.android.widget.EndlessScrollListener;
import com.calvinor.android.widget.CalviNorToolbar;
import com.calvinor.android.widget.SpacingItemDecoration;
import com.calvinor.android.widget.StatefulView;

import app.content.SocialAdapter;
import analytics3.AnalyticsEvent2;
import analytics3.AnalyticsListener;
import app.auth.Owner;
import app.content5.ContentIdentifier;
import app.deeplink2.LinkResolver;
import app.destination.Destination;
import app.helpers.CollectionUtils;
import app.helpers.DateTimeFormatProvider;
import app.helpers.LanguageProvider;
import coil.ImageLoader;
import app.links.CalviNorIntents;
import app.feed2.LocalizedString;
import app.media3.TextTransform;
import app.content.model.ContentBlock;
import app.content.model.ContentItem;
import app.content.model.ContentTicket;
import app.content.model.PagingStateBase;
import app.content.model.PrimaryContentTicket;
import app.di3.AppResourceIds;
import app.di3.IntegerIds;
import app.di3.ResourceIds;
import app.di3.ViewIds;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public final class WidgetContentListFragment extends WidgetContentListFragmentBase {

    @NonNull
    private final CalviNorToolbar.NavigationClickListener navigationClickListener = this::onNavigateUp;

    @NonNull
    private final SocialAdapter.SocialItemListener contentItemListener = new SocialAdapter.SocialItemListener() {
        @Override
        public void onActionClick(View view, ContentItem item) {
            onContentClicked(item);
        }

        @Override
        public void onActionLongClick(View view, ContentItem item) {
            onContentClicked(item);
        }

        // Logs the like event for this content and widget list, then passes the new checked state
        // to the view model.
        @Override
        public void onToggle(View view, ContentItem contentItem, boolean isChecked, int collectionId) {
            analyticsTracker.onScreen(new AnalyticsEvent2.WidgetContentListLike(contentId, widgetContentListId));
            viewModel.toggle(contentItem, isChecked);
        }

        @Override
        public void onShareClick(View buttonArea, ContentItem contentItem) {
            onContentClicked(contentItem);
        }

        @Override
        public void onMenuClick(View buttonArea, ContentItem contentItem) {
        }

        @Override
        public void onLikeClick(View buttonArea, ContentItem contentItem) {
            // Delegates to onActionClick, which means a like tap opens the item.
            onActionClick(buttonArea, contentItem);
        }

        @Override
        public void onCommentClick(View buttonArea, ContentItem contentItem) {
            onContentClicked(contentItem);
        }
    };

    @NonNull
    private final ExternalContentDialogFragment.Listener externalContentListener = new ExternalContentDialogFragment.DefaultListener() {

        @Override
        public void onOpenLink(String link) {
            navigator.openLink(requireActivity(), link, ResourceIds.openLinkError);
        }
    };

    @Inject
    DateTimeFormatProvider contentFormatter;

    @Inject
    LanguageProvider stringResolver;

    @Inject
    TextTransform thumbnailLoader;

    @Inject
    LinkResolver linkResolver;

    @Inject
    ImageLoader imageLoader;

    @Inject
    PrivateEvent.Factory viewModelFactory;

    @Inject
    AnalyticsListener analyticsTracker;

    @Inject
    CalviNorIntents navigator;

    private CalviNorToolbar toolbar;
    private View emptyView;
    private StatefulView statefulView;
    private SocialAdapter adapter;
    private PrivateEvent viewModel;
    private String contentId;
    private String widgetContentListId;
    /**
     * Latest items from the section observer; null until a section arrives or when the section is
     * null.
     */
    private List contentList;
    /**
     * Latest paging state from the state observer; updateStateView does nothing while this is
     * null.
     */
    private PagingStateBase listState;

    @NonNull
    private final Observer sectionObserver = new Observer<ContentBlock.ContentList>() {
        @Override
        public void onChanged(@Nullable ContentBlock.ContentList section) {
            handleSection(section);
        }

        public void handleSection(@Nullable ContentBlock.ContentList section) {
            // A null section clears the adapter and makes updateTitle fall back to the default
            // title.
            contentList = section != null ? section.getContentList() : null;
            final LocalizedString newTitle = section != null ? section.getTitle() : null;
            adapter.setItems(contentList);
            // Passes the stored paging state, so a section that arrives before any paging state
            // updates the list and title but leaves the stateful view unchanged.
            updateStateView(listState, contentList);
            updateTitle(newTitle);
        }
    };

    @NonNull
    private final Observer errorObserver = new Observer<ContentTicket>() {
        @Override
        public void onChanged(@Nullable ContentTicket ticket) {
            handleTicket(ticket);
        }

        public void handleTicket(ContentTicket ticket) {
            // Only a PrimaryContentTicket is handled; any other ticket and a null ticket are
            // ignored.
            if (!(ticket instanceof PrimaryContentTicket)) {
                return;
            }

            // A null item from takeOnce shows nothing. Otherwise the snackbar text depends on
            // whether the item is now featured and includes the item's description.
            ContentItem contentItem = ticket.takeOnce();
            if (contentItem != null) {
                final int messageId = contentItem.isFeatured() ? ResourceIds.contentFeaturedMessage : ResourceIds.contentUnfeaturedMessage;
                final String message = getString(messageId, contentItem.getDescription(stringResolver));
                Snackbar.make(emptyView, message, Snackbar.LENGTH_LONG).show();
            }
        }
    };

    @NonNull
    private final Observer stateObserver = new Observer<PagingStateBase>() {
        @Override
        public void onChanged(@Nullable PagingStateBase state) {
            handleState(state);
        }

        public void handleState(PagingStateBase state) {
            // Stored first so that a later section update can combine it with the new list.
            listState = state;
            updateProgress(state);
            updateStateView(state, contentList);
        }
    };

    private void onNavigateUp(View view) {
        getBaseActivity().onSupportNavigateUp();
    }

    /**
     * Both ids go into the arguments, which onCreate reads back under the same keys.
     */
    public static WidgetContentListFragment newInstance(@NonNull String contentId, @NonNull String widgetContentListId) {
        final Bundle args = new Bundle();
        args.putString("arg:contentId", contentId);
        args.putString("arg:widgetContentListId", widgetContentListId);

        WidgetContentListFragment fragment = new WidgetContentListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void onContentClicked(ContentItem contentItem) {
        // ignore null items
        if (contentItem == null) {
            return;
        }

        FragmentManager fm = getParentFragmentManager();

        Destination destination = null;

        // The item's location decides the route: no location, a location that does not resolve, a
        // content destination, or any other destination.
        final String location = contentItem.getLocation(stringResolver);
        if (location != null) {
            destination = linkResolver.resolve(location);
        }

        FragmentActivity activity = requireActivity();

        // no location, we can't resolve any link, let the detail screen deal with it
        if (location == null) {
            // With no location, the identifier is built from the item's title.
            startActivity(ContentDetailsActivity.createIntent(
                    activity,
                    new ContentIdentifier.ById(contentItem.getTitle(), new ArrayList<>()),
                    ContentDetailsActivity.ComingFrom.Search.INSTANCE));
        } else if (destination == null) { // external content link
            // If a dialog is already shown under this tag it is left as it is, so repeated taps
            // open only one dialog.
            ExternalContentDialogFragment dialog = (ExternalContentDialogFragment) fm.findFragmentByTag("frag:externalContent");
            if (dialog == null) {
                dialog = ExternalContentDialogFragment.newInstance(location);
                dialog.setListener(externalContentListener);
                dialog.show(fm, "frag:externalContent");
            }
        } else if (destination instanceof Destination.Content) { // a calvinor content destination
            startActivity(ContentDetailsActivity.createIntent(activity, ((Destination.Content) destination).getIdentifier(), ContentDetailsActivity.ComingFrom.Search.INSTANCE));
        } else { // other calvinor destinations
            // Without an owner the owner location is null, and the link is still opened.
            Owner owner = getBaseActivity().getOwner();
            String ownerLocation = owner != null ? owner.getOrganizationInfo().getId() : null;

            navigator.openWebLinkFromContext(location, destination, ownerLocation, activity);
        }
    }

    private void updateProgress(PagingStateBase state) {
        // The indicator shows for Stop and Complete page states and hides for every other state,
        // including null.
        final boolean showProgress = state instanceof PagingStateBase.StopPageState
                || state instanceof PagingStateBase.CompletePageState;

        toolbar.setProgressIndicatorForId(1, showProgress);
    }

    private void updateStateView(PagingStateBase state, List contentList) {
        if (state == null) {
            return;
        }

        // The empty check comes first. For example, an ErrorPageState with an empty list shows
        // state 1 and sets no error subtitle.
        if (!CollectionUtils.isNotEmpty(contentList)) {
            statefulView.setState(1);
        } else if (state instanceof PagingStateBase.SuccessPageState) {
            statefulView.setState(2);
        } else if (state instanceof PagingStateBase.StopPageState) {
            statefulView.setState(4);
        } else if (state instanceof PagingStateBase.StartPageState) {
            statefulView.setState(1);
        } else if (state instanceof PagingStateBase.ErrorPageState) {
            statefulView.setState(3);
            // An empty or null message falls back to the default error text.
            CharSequence message = ((PagingStateBase.ErrorPageState) state).getMessage();
            statefulView.setErrorSubtitle(TextUtils.isEmpty(message) ? getText(ResourceIds.defaultErrorMessage) : message);
        } else if (state instanceof PagingStateBase.FailedPageState) {
            statefulView.setState(1);
        } else {
            // A new PagingStateBase subtype with a non-empty list ends here and crashes.
            throw new IllegalStateException("Current state is not handled. State=" + state.getClass().getSimpleName());
        }
    }

    private void updateTitle(LocalizedString newTitle) {
        String title = newTitle != null ? newTitle.resolve(stringResolver) : null;
        // A null or empty resolved title falls back to the widget content list title resource.
        title = TextUtils.isEmpty(title) ? getString(ResourceIds.widgetContentListTitle) : title;

        toolbar.setTitle(title);
    }

    @Override
    public void setInForeground(boolean inForeground) {
        super.setInForeground(inForeground);
        // The screen event is logged each time the fragment comes to the foreground, not just
        // once.
        if (inForeground) {
            analyticsTracker.onScreen(new AnalyticsEvent2.WidgetContentList(contentId, widgetContentListId));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireArguments throws if newInstance was bypassed and no arguments were set.
        Bundle args = requireArguments();
        contentId = args.getString("arg:contentId");
        widgetContentListId = args.getString("arg:widgetContentListId");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResourceIds.fragmentWidgetContentList, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context context = view.getContext();

        toolbar = (CalviNorToolbar) view.findViewById(ViewIds.toolbar);
        toolbar.setOnNavigationClickListener(navigationClickListener);

        emptyView = view.findViewById(ViewIds.emptyView);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(ViewIds.contentRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // add space between list items
        final int spacing = context.getResources().getDimensionPixelSize(IntegerIds.listItemSpacing);
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacing));

        // configure content list adapter
        adapter = new SocialAdapter(contentFormatter, stringResolver, thumbnailLoader, imageLoader);
        adapter.setListener(contentItemListener);
        recyclerView.setAdapter(adapter);

        // Asks the view model for the next page each time the scroll listener reports that more
        // items should be loaded.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView scrolledView) {
                viewModel.loadMore();
            }
        });

        statefulView = (StatefulView) view.findViewById(ViewIds.statefulView);
        statefulView.setDataView(recyclerView);

        // The view model is scoped to this fragment, so it outlives view re-creation, and init
        // runs again with the same ids on each onViewCreated.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(PrivateEvent.class);
        viewModel.init(contentId, widgetContentListId);
        // All three observers are bound to the view lifecycle and are removed when the view is
        // destroyed.
        viewModel.getTicket().observe(getViewLifecycleOwner(), errorObserver);
        viewModel.getPagingState().observe(getViewLifecycleOwner(), stateObserver);
        viewModel.getSection().observe(getViewLifecycleOwner(), sectionObserver);
    }
}
