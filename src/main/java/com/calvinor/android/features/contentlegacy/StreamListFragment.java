/*
 * Shows a refreshable, endlessly scrolling list of content items backed by a StreamListViewModel
 * shared with the host activity. onViewCreated wires up the RecyclerView, a ConcatAdapter, the
 * StatefulView and swipe refresh. The ConcatAdapter holds the content adapter, plus the header
 * adapter while more items load. It then observes three LiveData streams: items, paging state and
 * content tickets. The paging-state observer drives the StatefulView, the refresh spinner and the
 * error snackbars. Item clicks route to a details screen, an external-link dialog or a web link.
 * The dialog's listener follows the fragment's start and stop.
 */
package com.calvinor.android.features.contentlegacy;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.account2.OwnerUseCase;

import analytics3.AnalyticsEvent2;
import analytics3.AnalyticsListener;

import app.auth.Owner;

import com.google.android.material.snackbar.Snackbar;
import com.calvinor.android.features.content.screen.details.ContentDetailsActivity;
import com.calvinor.android.features.content.screen.details.ExternalContentDialogFragment;
import com.calvinor.android.features.contentlegacy.widget.StreamContentAdapter;
import com.calvinor.android.features.stream.screen.contentlist.StreamContentListActivity;
import com.calvinor.android.widget.EndlessScrollListener;
import com.calvinor.android.widget.HeaderAdapter;
import com.calvinor.android.widget.ListDividerDecoration;
import com.calvinor.android.widget.SpacingItemDecoration;
import com.calvinor.android.widget.StatefulView;

import app.content5.ContentIdentifier;

import app.deeplink2.LinkResolver;

import app.destination.Destination;

import app.helpers.LanguageProvider;

import coil.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import app.links.AppIntents;

import app.media3.TextTransform;

import app.content.model.ContentItem;
import app.content.model.ContentTicket;
import app.content.model.DataPagingState;
import app.content.model.EmptyPagingState;
import app.content.model.ErrorPagingState;
import app.content.model.IdlePagingState;
import app.content.model.LoadingMorePagingState;
import app.content.model.LoadingPagingState;
import app.content.model.PageSection;
import app.content.model.PagingState;
import app.content.model.PrimaryContentTicket;

import app.di3.AppResourceIds;
import app.di3.DrawableIds;
import app.di3.IntegerIds;
import app.di3.StringIds;
import app.di3.ViewIds;

import app.spotlight.StreamId;

public final class StreamListFragment extends StreamListFragmentBase {

	/**
	 * Scoped to the activity, so it survives recreation of this fragment and is the same instance
	 * for any other caller in that activity asking for this class.
	 */
	private StreamListViewModel viewModel;

	private View rootView;

	private RecyclerView recyclerView;

	private StatefulView statefulView;

	private StreamContentAdapter contentListAdapter;

	/**
	 * Added to the concat adapter only while more items are loading, and removed again when
	 * loading goes idle.
	 */
	private HeaderAdapter headerAdapter;

	private ConcatAdapter adapter;

	private SwipeRefreshLayout swipeRefresh;

	@Inject
	OwnerUseCase featureFlags;

	@Inject
	AppIntents externalLinkOpener;
	
	@Inject
	StreamListViewModel.StreamListViewModelFactory viewModelFactory;

	@Inject
	ImageLoader imageLoader;

	@Inject
	AnalyticsListener analyticsTracker;

	@Inject
	LinkResolver externalContentResolver;

	@Inject
	LanguageProvider localeProvider;

	@Inject
	TextTransform dateFormatter;

	/**
	 * loadStreams(true) reports whether a load started and the spinner follows that result, so a
	 * refused refresh hides the spinner immediately.
	 */
	private void refreshContent() {
		final boolean isLoading = viewModel.loadStreams(true);

		swipeRefresh.setRefreshing(isLoading);
	}

	private final ExternalContentDialogFragment.Listener externalContentListener = new ExternalContentDialogFragment.DefaultListener() {
		@Override
		public void onOpenLink(final String link) {
			externalLinkOpener.openUrl(requireActivity(), link, StringIds.open_link_text);
		}
	};

	/**
	 * Receives lists from getMoreStreamsLiveData; an empty list leaves the StatefulView state to
	 * the paging-state observer.
	 */
	private final Observer listObserver = new Observer<List<ContentItem>>() {

		@Override
		public void onChanged(final List<ContentItem> items) {
			handleStreams(items);
		}

		void handleStreams(final List<ContentItem> list) {
			contentListAdapter.setItems(list);
			if (!contentListAdapter.isEmpty()) {
				statefulView.setState(1);
			}
		}
	};

	private final Observer stateObserver = new Observer<PagingState>() {
		@Override
		public void onChanged(final PagingState state) {
			handleState(state);
		}

		// Only LoadingPagingState turns the spinner on; every other non-null state turns it off,
		// and a null state leaves it as it is.
		void handleState(final PagingState state) {
			if (state == null) {
				statefulView.setState(1);
			} else if (state instanceof IdlePagingState) {
				statefulView.setState(1);

				// Idle ends a load-more, so the header adapter is taken off the list.
				adapter.removeAdapter(headerAdapter);
				swipeRefresh.setRefreshing(false);

			} else if (state instanceof EmptyPagingState) {
				// Empty and error states replace the list only when it has no items, so items
				// already loaded stay visible.
				if (contentListAdapter.isEmpty()) {
					statefulView.setState(2);
				}
				swipeRefresh.setRefreshing(false);

			} else if (state instanceof ErrorPagingState) {
				if (contentListAdapter.isEmpty()) {
					statefulView.setState(3);
				} else {
					statefulView.setState(1);

					// The message only decides whether to show the snackbar; the snackbar text is
					// a fixed string resource, not the message.
					final String message = ((ErrorPagingState) state).takeMessage();
					if (!TextUtils.isEmpty(message)) {
						Snackbar.make(rootView, StringIds.stream_list_error_message, Snackbar.LENGTH_LONG).show();
					}
				}
				swipeRefresh.setRefreshing(false);

			} else if (state instanceof DataPagingState) {
				statefulView.setState(1);

				// A non-empty value from takeData shows a fixed failure snackbar over data that is
				// otherwise shown normally.
				final String message = ((DataPagingState) state).takeData();
				if (!TextUtils.isEmpty(message)) {
					Snackbar.make(rootView, StringIds.stream_list_failure_message, Snackbar.LENGTH_LONG).show();
				}
				swipeRefresh.setRefreshing(false);

			} else if (state instanceof LoadingPagingState) {
				if (contentListAdapter.isEmpty()) {
					statefulView.setState(4);
				} else {
					statefulView.setState(1);
				}
				swipeRefresh.setRefreshing(true);
			} else if (state instanceof LoadingMorePagingState) {
				statefulView.setState(1);

				// ConcatAdapter ignores an adapter it already holds, so repeated load-more states
				// do not add the header twice.
				adapter.addAdapter(headerAdapter);
				swipeRefresh.setRefreshing(false);
			}
		}
	};

    /**
     * Shows a message naming the content item carried by a primary ticket.
     */
    private final Observer errorObserver = new Observer<ContentTicket>() {
        @Override
        public void onChanged(ContentTicket ticket) {
            handleError(ticket);
        }

        // Only PrimaryContentTicket is handled; any other ticket type, or a null item from
        // takeOnce, shows nothing. The featured flag picks which of two strings is formatted with
        // the item's localized description.
        void handleError(ContentTicket ticket) {
            if (ticket instanceof PrimaryContentTicket) {
                final ContentItem item = ticket.takeOnce();
                if (item != null) {
                    final int stringResId;
                    if (item.isFeatured()) {
                        stringResId = StringIds.content_featured_message;
                    } else {
                        stringResId = StringIds.content_unfeatured_message;
                    }
                    final String message = getString(stringResId, item.getDescription(localeProvider));
                    Snackbar.make(rootView, message, Snackbar.LENGTH_LONG).show();
                }
            }
        }
    };

	private final StreamContentAdapter.StreamContentListener contentItemListener = new StreamContentAdapter.StreamContentListener() {
		@Override
		public void onItemClick(final View view, final ContentItem item) {
			if (item != null) {
				final FragmentManager fm = getParentFragmentManager();
				final String location = item.getLocation(localeProvider);

				final Destination destination = location != null ? externalContentResolver.resolve(location) : null;

				final FragmentActivity activity = requireActivity();

				if (location != null) {
					if (destination == null) {
						// Looked up by tag, so a second tap while the dialog is showing does not
						// open another one.
						final ExternalContentDialogFragment fragment = (ExternalContentDialogFragment) fm.findFragmentByTag("frag:externalContent");
						if (fragment == null) {
							final ExternalContentDialogFragment externalContentDialogFragment = ExternalContentDialogFragment.newInstance(location);

							externalContentDialogFragment.setListener(externalContentListener);
							externalContentDialogFragment.show(getParentFragmentManager(), "frag:externalContent");
						}
					} else if (destination instanceof Destination.Content) {
						startActivity(ContentDetailsActivity.createIntent(
								activity,
								((Destination.Content) destination).getIdentifier(),
								null));
					} else {
					    Owner owner = getBaseActivity().getOwner();
					    String organizationId = owner != null ? owner.getOrganizationInfo().getId() : null;
						externalLinkOpener.openWebLinkFromContext(location, destination, organizationId, activity);
					}
				} else {
					startActivity(ContentDetailsActivity.createIntent(activity, new ContentIdentifier.ById(item.getTitle(), new ArrayList<>()), null));
				}
			}
		}

		@Override
		public void onItemToggle(final View view, final ContentItem item, final boolean newFavoriteValue) {
			if (item != null) {
				// The like is logged before the view model updates the item with the new favorite
				// value.
				analyticsTracker.onScreen(new AnalyticsEvent2.StreamListContentLike(item.getTitle()));
				viewModel.refreshStream(item, newFavoriteValue);
			}
		}

		@Override
		public void onItemAction(final View view, final PageSection section) {
			if (section != null) {
				startActivity(StreamContentListActivity.createIntent(getContext(), new StreamId(section.getTitle())));
			}
		}
	};

	/**
	 * Both retry actions force a reload; the spinner and the StatefulView then follow the paging
	 * states that result.
	 */
	private final StatefulView.OnActionClickListener statefulActionListener = new StatefulView.OnActionClickListener() {
		@Override
		public void onErrorActionClick(final StatefulView statefulView) {
			viewModel.loadStreams(true);
		}

		@Override
		public void onEmptyActionClick(final StatefulView statefulView) {
			viewModel.loadStreams(true);
		}
	};

	public static StreamListFragment newInstance() {
		return new StreamListFragment();
	}

	@Override
	public void setInForeground(final boolean inForeground) {		
		super.setInForeground(inForeground);
		// The analytics screen event fires each time the fragment comes to the foreground, not
		// only the first time it is shown.
		if (inForeground) {
			analyticsTracker.onScreen(AnalyticsEvent2.StreamList.INSTANCE);
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(AppResourceIds.fragment_stream_list, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Streams are refreshed on every start, so returning to the screen reloads them.
		viewModel.refreshStreams();
		// Reconnects a dialog that stayed open while this fragment was stopped.
		final ExternalContentDialogFragment fragment = (ExternalContentDialogFragment) getParentFragmentManager().findFragmentByTag("frag:externalContent");
		if (fragment != null) {
			fragment.setListener(externalContentListener);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// The dialog can outlive this fragment, so its listener is dropped on stop and set again
		// in onStart and onViewStateRestored to avoid calls into a stopped fragment.
		final ExternalContentDialogFragment fragment = (ExternalContentDialogFragment) getParentFragmentManager().findFragmentByTag("frag:externalContent");
		if (fragment != null) {
			fragment.setListener(null);
		}
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		final Context context = view.getContext();

		rootView = view.findViewById(ViewIds.stream_list_root);
		recyclerView = (RecyclerView) view.findViewById(ViewIds.stream_list_recycler);
		swipeRefresh = (SwipeRefreshLayout) view.findViewById(ViewIds.stream_list_swipe_refresh);
		// Swipe refresh goes through refreshContent, so the spinner reflects whether a load
		// actually started.
		swipeRefresh.setOnRefreshListener(this::refreshContent);

		final Resources resources = context.getResources();
		recyclerView.addItemDecoration(new SpacingItemDecoration(resources.getDimensionPixelSize(IntegerIds.stream_list_item_spacing)));

		final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		recyclerView.setLayoutManager(layoutManager);
		// Page and item count are not passed on; loadMoreStreams takes no arguments.
		recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
			@Override
			public void onLoadMore(final int page, final int totalItemsCount, final RecyclerView view) {
				viewModel.loadMoreStreams();
			}
		});

		// create list adapter
		contentListAdapter = new StreamContentAdapter(localeProvider, dateFormatter, imageLoader);
		contentListAdapter.setListener(contentItemListener);

		headerAdapter = HeaderAdapter.create(layoutManager);

		// Isolated view types keep the view type ids of the two adapters from clashing.
		adapter = new ConcatAdapter(new ConcatAdapter.Config.Builder().setIsolateViewTypes(true).build());
		adapter.addAdapter(contentListAdapter);

		recyclerView.setAdapter(adapter);
		recyclerView.addItemDecoration(new ListDividerDecoration(recyclerView.getContext(), true));

		// create state view
		statefulView = view.findViewById(ViewIds.stream_list_stateful_view);
		statefulView.setDataView(swipeRefresh);

		statefulView.setEmptyImageResource(DrawableIds.stream_list_empty_image);
		statefulView.setEmptyTitle(StringIds.stream_list_empty_title);
		statefulView.setEmptySubtitle(StringIds.stream_list_empty_subtitle);

		statefulView.setErrorImageResource(DrawableIds.stream_list_error_image);
		statefulView.setErrorTitle(StringIds.stream_list_error_title);
		statefulView.setErrorSubtitle(StringIds.stream_list_error_subtitle);
		statefulView.setErrorActionText(StringIds.stream_list_error_action);

		statefulView.setOnActionClickListener(statefulActionListener);

		// Observers are registered only after every view and adapter they touch has been set, and
		// on the view lifecycle so they stop with the view. This is also where viewModel is first
		// assigned, which onStart and refreshContent rely on.
		viewModel = new ViewModelProvider(requireActivity(), viewModelFactory).get(StreamListViewModel.class);
		viewModel.getUiStateLiveData().observe(getViewLifecycleOwner(), stateObserver);
		viewModel.getMoreStreamsLiveData().observe(getViewLifecycleOwner(), listObserver);
		viewModel.getStreamsLiveData().observe(getViewLifecycleOwner(), errorObserver);
	}

	@Override
	public void onViewStateRestored(final Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// The fragment manager restores the dialog without its listener, which is not saved, so
		// the listener is set again here as well as in onStart.
		final ExternalContentDialogFragment fragment = (ExternalContentDialogFragment) getParentFragmentManager().findFragmentByTag("frag:externalContent");
		if (fragment != null) {
			fragment.setListener(externalContentListener);
		}
	}
}
