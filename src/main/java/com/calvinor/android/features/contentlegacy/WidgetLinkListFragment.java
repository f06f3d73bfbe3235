/*
 * Shows a widget's list of links. onCreate reads the content id and the link list id from the
 * arguments, and onViewCreated sets up the toolbar, the adapter and the stateful view, then starts
 * the view model with those ids. One observer handles every view-model event: some event types
 * only switch the stateful view, while an event carrying a holder stores its link list and
 * refreshes the title and the items. Tapping a link opens its text as a link through the
 * navigator.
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
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinor.android.widget.CalviNorToolbar;
import com.calvinor.android.widget.StatefulView;

import app.content.LinkAdapter;
import analytics3.AnalyticsEvent2;
import analytics3.AnalyticsListener;
import app.helpers.LanguageProvider;
import coil.ImageLoader;
import app.links.CalviNorIntents;
import app.content.model.ContentBlock;
import app.content.model.ContentEvent;
import app.content.model.ContentHolder;
import app.content.model.WidgetLink;
import app.di3.AppResourceIds;
import app.di3.ResourceIds;
import app.di3.ViewIds;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public final class WidgetLinkListFragment extends WidgetLinkListFragmentBase {

    @NonNull
    private final CalviNorToolbar.NavigationClickListener navigationClickListener = this::onNavigateUp;

    @NonNull
    private final LinkAdapter.LinkClickListener linkItemListener = new LinkAdapter.LinkClickListener() {
        @Override
        public void onLinkClick(@Nullable View view, @NonNull WidgetLink link) {
            String url = link.getLinkText(stringResolver);
            navigator.openLink(requireActivity(), url, ResourceIds.openLinkError);
        }
    };

    @Inject
    LanguageProvider stringResolver;

    @Inject
    ImageLoader imageLoader;

    @Inject
    SecuredRepository.LinkViewModelFactory viewModelFactory;

    @Inject
    AnalyticsListener analyticsTracker;

    @Inject
    CalviNorIntents navigator;

    private CalviNorToolbar toolbar;
    private StatefulView statefulView;
    private LinkAdapter adapter;
    private SecuredRepository viewModel;
    private String contentId;
    private String widgetLinkListId;
    /**
     * Set only by events that carry a holder; a null value makes updateList show an empty list and
     * updateTitle use the default title.
     */
    private ContentBlock.LinkList linkListState;

    @NonNull
    private final Observer stateObserver = new Observer<ContentEvent>() {
        @Override
        public void onChanged(@Nullable ContentEvent event) {
            handleEvent(event);
        }

        // The checks are separate ifs rather than else-ifs, so an event matching several types
        // applies each change in turn and the last setState wins.
        public void handleEvent(ContentEvent event) {
            if (event instanceof ContentEvent.ContentEventSimple) {
                statefulView.setState(4);
            }

            if (event instanceof ContentEvent.ContentEventReducer) {
                statefulView.setState(3);
            }

            if (event instanceof ContentEvent.ContentEventFinal) {
                statefulView.setState(2);
            }

            // The title and the list are refreshed before the state switches to 1, so the data is
            // in place when the view changes.
            if (event instanceof ContentEvent.ContentEventWithHolder) {
                ContentHolder holder = ((ContentEvent.ContentEventWithHolder) event).getHolder();
                linkListState = holder.getContent();
                updateTitle();
                updateList();
                statefulView.setState(1);
            }
        }
    };

    private void onNavigateUp(View view) {
        getBaseActivity().onSupportNavigateUp();
    }

    /**
     * The argument keys must match those read in onCreate.
     */
    public static WidgetLinkListFragment newInstance(@NonNull String contentId, @NonNull String widgetLinkListId) {
        final Bundle args = new Bundle();
        args.putString("arg:contentId", contentId);
        args.putString("arg:widgetLinkListId", widgetLinkListId);

        WidgetLinkListFragment fragment = new WidgetLinkListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void updateList() {
        // A null list state gives an empty list, so the adapter is cleared rather than left with
        // old items.
        List items = linkListState == null ? Collections.emptyList() : linkListState.getLinks();
        adapter.items(items);
    }

    private void updateTitle() {
        String title = linkListState != null ? linkListState.getLocalizedTitle(stringResolver) : null;
        // An empty or null localized title falls back to the widget link list title resource.
        title = TextUtils.isEmpty(title) ? getString(ResourceIds.widgetLinkListTitle) : title;

        toolbar.setTitle(title);
    }

    @Override
    public void setInForeground(boolean inForeground) {
        super.setInForeground(inForeground);
        // Logs the link screen event each time the fragment comes to the foreground.
        if (inForeground) {
            analyticsTracker.onScreen(new AnalyticsEvent2.WidgetLink(contentId, widgetLinkListId));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = requireArguments();
        contentId = args.getString("arg:contentId");
        widgetLinkListId = args.getString("arg:widgetLinkListId");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResourceIds.fragmentWidgetLinkList, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context context = view.getContext();

        toolbar = (CalviNorToolbar) view.findViewById(ViewIds.toolbar);
        toolbar.setOnNavigationClickListener(navigationClickListener);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(ViewIds.linkRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // configure link list adapter
        adapter = new LinkAdapter(stringResolver, imageLoader);
        adapter.setListener(linkItemListener);
        recyclerView.setAdapter(adapter);

        statefulView = (StatefulView) view.findViewById(ViewIds.statefulView);
        statefulView.setDataView(recyclerView);

        // The view model is kept across view re-creation. init receives the ids that onCreate set,
        // and events are observed only while the view exists.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(SecuredRepository.class);
        viewModel.init(contentId, widgetLinkListId);
        viewModel.getEvents().observe(getViewLifecycleOwner(), stateObserver);
    }
}
