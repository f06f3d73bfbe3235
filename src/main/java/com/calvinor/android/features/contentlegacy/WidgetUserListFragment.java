/*
 * Shows the users of one widget user list inside a content item, with a toolbar title, a progress
 * indicator and paging. newInstance stores the content and widget ids as arguments, and onCreate
 * reads them back. onViewCreated wires the toolbar, a vertical RecyclerView with endless scrolling
 * and a UserListViewModel from the injected factory, then starts loading. Two LiveData observers
 * share the loadState and users fields: each stores its own part and re-renders the StatefulView
 * from both, so the screen reflects the latest of each. Tapping a user opens a profile screen when
 * the user directory toggle is on.
 */
package com.calvinor.android.features.contentlegacy;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics3.AnalyticsEvent2;
import analytics3.AnalyticsListener;

import app.content.UserAdapter;
import app.content.model.ViewCommand;
import app.content.model.ContentBlock;
import app.customer.User;
import app.di3.AppResourceIds;
import app.di3.ResourceIds;
import app.di3.ViewIds;
import app.feature4.FeatureToggle;
import app.feed2.LocalizedString;
import app.helpers.CollectionUtils;
import app.helpers.LanguageProvider;

import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity;
import com.calvinor.android.widget.EndlessScrollListener;
import com.calvinor.android.widget.CalviNorToolbar;
import com.calvinor.android.widget.StatefulView;

import java.util.List;

public final class WidgetUserListFragment extends WidgetUserListFragmentBase {

    /**
     * Assigned by WidgetUserListFragmentInjector, which needs these fields package-visible.
     */
    LanguageProvider stringResolver;
    UserListViewModel.Factory viewModelFactory;
    AnalyticsListener analyticsTracker;

    private CalviNorToolbar toolbar;
    private StatefulView statefulView;
    private UserAdapter adapter;

    private String contentId;
    private String widgetUserListId;

    private UserListViewModel viewModel;

    /**
     * Latest values from the two observers, kept in fields because each observer re-renders using
     * the other's last value; both start null.
     */
    private ViewCommand loadState;
    private List users;

    private void onNavigationClick(View navigation) {
        getBaseActivity().onSupportNavigateUp();
    }

    private void onItemClick(View view, User user) {
        openUserProfile(user.getId(), user.getCustomerId());
    }

    /**
     * The ids go into the arguments Bundle so they survive fragment re-creation, and onCreate
     * reads back the same two keys.
     */
    public static WidgetUserListFragment newInstance(String contentId, String widgetUserListId) {
        WidgetUserListFragment result = new WidgetUserListFragment();
        Bundle args = new Bundle();
        args.putString("arg:contentId", contentId);
        args.putString("arg:widgetUserListId", widgetUserListId);
        result.setArguments(args);
        return result;
    }

    private void openUserProfile(String userId, String customerId) {
        // When USER_DIRECTORY is off, tapping a user does nothing.
        if (FeatureToggle.USER_DIRECTORY.isEnabled()) {
            Context context = requireContext();
            startActivity(UserProfileDetailsActivity.createIntent(context, userId, customerId, true));
        }
    }

    private void updateProgressIndicator(ViewCommand loadState) {
        // Only ViewCommandFilter and ViewCommandReducer count as loading; any other state, null
        // included, turns off toolbar indicator 1.
        boolean loading = loadState instanceof ViewCommand.ViewCommandFilter || loadState instanceof ViewCommand.ViewCommandReducer;
        toolbar.setProgressIndicatorForId(1, loading);
    }

    private void renderState(ViewCommand loadState, List users) {
        // Nothing is rendered until the first load state arrives, even if users are already
        // stored.
        if (loadState == null) {
            return;
        }

        // This check comes before the load state is examined, so an error arriving while
        // CollectionUtils.isNotEmpty reports false still shows state 1, not state 3.
        if (!CollectionUtils.isNotEmpty(users)) {
            statefulView.setState(1);
        } else if (loadState instanceof ViewCommand.ViewCommandResolver) {
            statefulView.setState(2);
        } else if (loadState instanceof ViewCommand.ViewCommandFilter) {
            statefulView.setState(4);
        } else if (loadState instanceof ViewCommand.ViewCommandMapper) {
            statefulView.setState(1);
        } else if (loadState instanceof ViewCommand.SwitchViewCommand) {
            statefulView.setState(3);
            CharSequence message = ((ViewCommand.SwitchViewCommand) loadState).getValue();
            // An empty or null message falls back to the generic error text.
            statefulView.setErrorSubtitle(TextUtils.isEmpty(message) ? getText(ResourceIds.error_generic_message) : message);
        } else if (loadState instanceof ViewCommand.InitialViewCommand) {
            statefulView.setState(1);
        } else {
            // Any other ViewCommand subtype throws, naming its simple class name.
            throw new IllegalStateException("Current state is not handled. State=" + loadState.getClass().getSimpleName());
        }
    }

    private void updateTitle(LocalizedString localizedTitle) {
        // Falls back to widget_user_list_title when the list has no title or its title resolves to
        // empty text.
        String title = localizedTitle != null ? localizedTitle.resolve(stringResolver) : null;
        if (TextUtils.isEmpty(title)) {
            title = getString(ResourceIds.widget_user_list_title);
        }
        toolbar.setTitle(title);
    }

    private final CalviNorToolbar.NavigationClickListener navigationClickListener = this::onNavigationClick;
    private final UserAdapter.UserClickListener itemClickListener = this::onItemClick;

    private final Observer<ContentBlock.UserList> userListObserver = new Observer<ContentBlock.UserList>() {
        @Override
        public void onChanged(ContentBlock.UserList userList) {
            updateUserList(userList);
        }

        public void updateUserList(ContentBlock.UserList userList) {
            // A null list sets users and the title to null, and the adapter is given null items.
            users = userList != null ? userList.getUsers() : null;
            LocalizedString title = userList != null ? userList.getTitle() : null;

            adapter.setItems(users);
            // Uses the load state last stored by the other observer.
            renderState(loadState, users);
            updateTitle(title);
        }
    };

    private final Observer<ViewCommand> loadStateObserver = new Observer<ViewCommand>() {
        @Override
        public void onChanged(ViewCommand command) {
            updateLoadState(command);
        }

        public void updateLoadState(ViewCommand command) {
            loadState = command;

            // The progress indicator depends only on the load state, but rendering also needs the
            // users stored by the other observer.
            updateProgressIndicator(loadState);
            renderState(loadState, users);
        }
    };

    @Override
    public void setInForeground(boolean isInForeground) {
        super.setInForeground(isInForeground);

        if (isInForeground) {
            // A screen event with both argument ids is sent each time the fragment enters the
            // foreground.
            analyticsTracker.onScreen(new AnalyticsEvent2.WidgetUser(contentId, widgetUserListId));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        // A missing key leaves its id null; requireArguments throws only when no arguments were
        // set.
        contentId = args.getString("arg:contentId");
        widgetUserListId = args.getString("arg:widgetUserListId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppResourceIds.fragment_widget_user_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context context = view.getContext();
        toolbar = view.findViewById(ViewIds.toolbar);
        toolbar.setOnNavigationClickListener(navigationClickListener);

        RecyclerView list = view.findViewById(ViewIds.user_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        list.setLayoutManager(layoutManager);

        adapter = new UserAdapter();
        adapter.setClickListener(itemClickListener);
        list.setAdapter(adapter);

        // Each time the endless listener fires it requests the next page through loadMore; the
        // page and item counts it passes are not used.
        list.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                viewModel.loadMore();
            }
        });

        statefulView = view.findViewById(ViewIds.stateful_view);
        statefulView.setDataView(list);

        // Scoped to this fragment, so the same UserListViewModel is returned across configuration
        // changes and the injected factory builds it only the first time.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(UserListViewModel.class);
        viewModel.load(contentId, widgetUserListId);
        // Observers are bound to the view lifecycle, so they detach when the view is destroyed and
        // are added again on the next onViewCreated.
        viewModel.getLoadState().observe(getViewLifecycleOwner(), loadStateObserver);
        viewModel.getUsers().observe(getViewLifecycleOwner(), userListObserver);
    }
}
