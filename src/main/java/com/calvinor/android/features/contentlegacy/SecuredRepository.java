package com.calvinor.android.features.contentlegacy;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.content.model.ContentBlock;
import app.content.model.ContentEvent;
import app.content.model.ContentHolder;
import app.content.model.PagingCommand;
import app.content9.ContentRepository;

import java.util.List;

/**
 * The view model of a link widget's list (WidgetLinkListFragment): the widget's links as the content's
 * widgets are stored (ContentRepository.getStreamLiveData). It loads from the start, shows the widget
 * each time the stored widgets change, and fails when the widget is not among them.
 */
public final class SecuredRepository extends ViewModel {

    /** Builds the view model for the fragment's ViewModelProvider. */
    public static final class LinkViewModelFactory implements ViewModelProvider.Factory {

        private final ContentRepository repository;

        public LinkViewModelFactory(ContentRepository repository) {
            this.repository = repository;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new SecuredRepository(repository);
        }
    }

    private final ContentRepository repository;
    private final MediatorLiveData<ContentEvent> events = new MediatorLiveData<>(new ContentEvent.ContentEventFinal());
    private boolean started;

    SecuredRepository(ContentRepository repository) {
        this.repository = repository;
    }

    /** Follows the widget of the content; later calls (a new view of the same fragment) keep what stands. */
    public void init(String contentId, String widgetId) {
        if (started) {
            return;
        }
        started = true;
        next(new PagingCommand.CancelCommand());
        events.addSource(repository.getStreamLiveData(contentId), blocks -> {
            ContentBlock.LinkList links = StoredWidgets.find(blocks, ContentBlock.LinkList.class, widgetId);
            next(links != null ? new PagingCommand.PageLoad(new ContentHolder(links)) : new PagingCommand.ResetCommand());
        });
    }

    private void next(PagingCommand command) {
        events.setValue((ContentEvent) events.getValue().map(command));
    }

    public LiveData<ContentEvent> getEvents() {
        return events;
    }
}
