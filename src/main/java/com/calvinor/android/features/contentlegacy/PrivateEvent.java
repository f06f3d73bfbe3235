package com.calvinor.android.features.contentlegacy;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.content.model.ContentBlock;
import app.content.model.ContentItem;
import app.content.model.ContentSelection;
import app.content.model.ContentTicket;
import app.content.model.PagingAction;
import app.content.model.PagingStateBase;
import app.content.model.PrimaryContentTicket;
import app.content.model.SecondaryContentTicket;
import app.content13.ContentId;
import app.content9.ContentListResponseValue;
import app.content9.ContentListTask;
import app.content9.ContentRepository;
import app.content9.LikeContentTask;
import app.helpers.LanguageProvider;
import usecase.UseCase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The view model of a content widget's list (WidgetContentListFragment): the widget's section of its
 * content, as the content's widgets are stored (ContentRepository.getStreamLiveData), with its picked
 * contents loaded a chunk of ids at a time through ContentRepository.loadContentList, the paging state,
 * and the ticket of a like that was sent.
 */
public final class PrivateEvent extends ViewModel {

    /** Builds the view model for the fragment's ViewModelProvider. */
    public interface Factory extends ViewModelProvider.Factory {
    }

    /** The factory that the component hands to the fragment (ContentViewModelFactoryModule). */
    public static final class ContentViewModel implements Factory {

        private final ContentRepository repository;

        public ContentViewModel(Application application, ContentRepository repository, LanguageProvider languageProvider) {
            this.repository = repository;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new PrivateEvent(repository);
        }
    }

    private final ContentRepository repository;
    private final MediatorLiveData<ContentBlock.ContentList> section = new MediatorLiveData<>();
    private final MutableLiveData<PagingStateBase> pagingState = new MutableLiveData<>(new PagingStateBase.IdlePageState());
    private final MutableLiveData<ContentTicket> ticket = new MutableLiveData<>();
    private final List<ContentItem> contents = new ArrayList<>();
    private String contentId;
    private String widgetId;
    private ContentBlock.ContentList widget;
    private List<List<ContentId>> chunks = Collections.emptyList();
    private int nextChunk;

    PrivateEvent(ContentRepository repository) {
        this.repository = repository;
    }

    /** Follows the widget of the content; later calls (a new view of the same fragment) keep what stands. */
    public void init(String contentId, String widgetId) {
        if (this.contentId != null) {
            return;
        }
        this.contentId = contentId;
        this.widgetId = widgetId;
        section.addSource(repository.getStreamLiveData(contentId), blocks -> onWidgets(blocks));
    }

    /** The first time the widget stands, its picked contents are loaded; a query widget shows what is stored with it. */
    private void onWidgets(List<ContentBlock> blocks) {
        if (widget != null) {
            return;
        }
        widget = StoredWidgets.find(blocks, ContentBlock.ContentList.class, widgetId);
        if (widget == null) {
            return;
        }
        next(new PagingAction.FailAction());
        if (widget.getMode() instanceof ContentSelection.Pick) {
            chunks = ((ContentSelection.Pick) widget.getMode()).getChunkedContentIds();
            section.setValue(new ContentBlock.ContentList(widget.getId(), widget.getTitle(), new ArrayList<>(), widget.getMode()));
            loadChunk();
        } else {
            section.setValue(widget);
            next(new PagingAction.StopAction());
        }
    }

    /** The next chunk of picked ids, while the state is loading; the contents show once they stand. */
    private void loadChunk() {
        if (nextChunk >= chunks.size()) {
            next(new PagingAction.StopAction());
            return;
        }
        List<String> ids = new ArrayList<>();
        for (ContentId id : chunks.get(nextChunk)) {
            ids.add(id.getId());
        }
        nextChunk++;
        repository.loadContentList(
                new ContentListTask.ContentListTaskArgs(contentId, widgetId, null, ids.size(), ids, null),
                new UseCase.Callback<ContentListResponseValue>() {
                    @Override
                    public void onSuccess(@NonNull ContentListResponseValue response) {
                        for (Object content : response.getContents()) {
                            contents.add((ContentItem) content);
                        }
                        section.setValue(new ContentBlock.ContentList(widget.getId(), widget.getTitle(), new ArrayList<>(contents), widget.getMode()));
                        next(new PagingAction.StopAction());
                    }

                    @Override
                    public void onError(@NonNull String error) {
                        nextChunk--;
                        next(new PagingAction.ErrorAction(error));
                    }
                });
    }

    /**
     * The next chunk, while the contents show and more ids stand. It loads as the first one does: the
     * screen handles no other state over a list that shows.
     */
    public void loadMore() {
        if (pagingState.getValue() instanceof PagingStateBase.StartPageState && nextChunk < chunks.size()) {
            next(new PagingAction.FailAction());
            loadChunk();
        }
    }

    /** Likes or unlikes a content; the ticket tells which way it went. */
    public void toggle(ContentItem item, boolean liked) {
        repository.likeContent(
                new LikeContentTask.LikeContentTaskArgs(item.getTitle(), liked, item.getMaxCount()),
                new UseCase.Callback<LikeContentTask.LikeContentResult>() {
                    @Override
                    public void onSuccess(@NonNull LikeContentTask.LikeContentResult result) {
                        ticket.setValue(new SecondaryContentTicket(item));
                    }

                    @Override
                    public void onError(@NonNull String error) {
                        ticket.setValue(new PrimaryContentTicket(item));
                    }
                });
    }

    private void next(PagingAction action) {
        pagingState.setValue((PagingStateBase) pagingState.getValue().next(action));
    }

    public LiveData<ContentBlock.ContentList> getSection() {
        return section;
    }

    public LiveData<PagingStateBase> getPagingState() {
        return pagingState;
    }

    public LiveData<ContentTicket> getTicket() {
        return ticket;
    }
}
