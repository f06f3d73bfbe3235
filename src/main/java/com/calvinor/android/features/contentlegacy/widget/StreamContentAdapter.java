/*
 * Renders a vertical stream of page sections, each shown as either a list card or a horizontal
 * spotlight carousel, depending on the section's layout. getItemViewType maps LIST to 0 and
 * SPOTLIGHT to 1, onCreateViewHolder builds the matching holder and injects its dependencies, and
 * bindViewHolder binds the section and sets the adapter-wide listener. Item clicks, like toggles
 * and section actions travel from the inner views up through each holder's ContentItemListener to
 * the StreamContentListener set on this adapter. Spotlight holders share one RecycledViewPool and
 * connect or disconnect their page indicator as the holder enters or leaves the window.
 */
package com.calvinor.android.features.contentlegacy.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinor.android.widget.AttachAwareAdapter;
import com.calvinor.android.widget.BaseViewHolder;
import com.calvinor.android.widget.Bindable;
import com.calvinor.android.widget.ContentHolder;
import com.calvinor.android.widget.ItemSnapHelper;
import com.calvinor.android.widget.PageIndicator;
import com.calvinor.android.widget.PageScrollListener;
import com.calvinor.android.widget.SpaceItemDecoration;
import com.calvinor.android.widget.StatefulView;
import com.calvinor.android.widget.TextViewUtils;

import java.util.List;

import app.helpers.LanguageProvider;
import app.helpers.CollectionUtils;

import app.common.DimenIds;
import app.di3.DrawableIds;
import app.common.LayoutIds;
import app.di3.StringIds;
import app.di3.ViewIds;

import app.content.model.ContentItem;
import app.content.model.PageSection;

import app.media3.TextTransform;

import coil.ImageLoader;

/**
 * {@link androidx.recyclerview.widget.RecyclerView.Adapter} for section card(s) within a {@link androidx.recyclerview.widget.RecyclerView}.
 */
public final class StreamContentAdapter extends AttachAwareAdapter {

    /**
     * Created once and handed to the inner RecyclerView of every spotlight holder, so card views
     * scrolled out of one carousel can be reused by another.
     */
    private final RecyclerView.RecycledViewPool recycledPool;
    private final LanguageProvider languageProvider;
    private final TextTransform textTransform;
    private final ImageLoader imageLoader;

    /**
     * Raw list of PageSection values; while it is null, getItemCount returns 0 and getItem returns
     * null.
     */
    private List items;
    private StreamContentListener listener;

    /**
     * Holders keep this forwarder instead of the external listener, so setListener also affects
     * holders that are already bound; each callback drops the event when no listener is set.
     */
    private final StreamContentViewHolder.ContentItemListener viewHolderListener = new StreamContentViewHolder.ContentItemListener() {
        @Override
        public void onItemClick(View view, ContentItem contentItem) {
            if (listener != null) {
                listener.onItemClick(view, contentItem);
            }
        }

        @Override
        public void onItemToggle(View view, ContentItem contentItem, boolean liked) {
            if (listener != null) {
                listener.onItemToggle(view, contentItem, liked);
            }
        }

        @Override
        public void onItemAction(View view, PageSection section) {
            if (listener != null) {
                listener.onItemAction(view, section);
            }
        }
    };


    public StreamContentAdapter(LanguageProvider languageProvider, TextTransform textTransform, ImageLoader imageLoader) {
        this.languageProvider = languageProvider;
        this.textTransform = textTransform;
        this.imageLoader = imageLoader;
        this.recycledPool = new RecyclerView.RecycledViewPool();
        // Stable ids come from getItemId, which hashes each section's title, so sections with
        // equal titles share an id.
        setHasStableIds(true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder returning only StreamContentViewHolder subclasses.
        bindViewHolder((StreamContentViewHolder) holder, position);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Window attach from RecyclerView and onHolderAttached from the base adapter both lead
        // into attachViewHolder, so the indicator handling sits in one method.
        attachViewHolder((StreamContentViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        detachViewHolder((StreamContentViewHolder) holder);
    }

    @Override
    public void onHolderAttached(BaseViewHolder holder) {
        attachViewHolder((StreamContentViewHolder) holder);
    }

    @Override
    public void onHolderDetached(BaseViewHolder holder) {
        detachViewHolder((StreamContentViewHolder) holder);
    }

    /**
     * @return The section at given position.
     */
    public PageSection getItem(int position) {
        // Returns null only when no list has been set; an out-of-range position still throws from
        // the list itself.
        return items == null ? null : (PageSection) items.get(position);
    }

    /**
     * @return Whether current adapter is empty.
     */
    public boolean isEmpty() {
        return CollectionUtils.isEmpty(items);
    }

    public void bindViewHolder(StreamContentViewHolder holder, int position) {
        final int itemType = getItemViewType(position);
        final PageSection pageSection = getItem(position);
        // Both view types bind in the same way; the switch only rejects types other than 0 and 1.
        // For example, a section whose layout is SPOTLIGHT gets type 1 and is bound into a
        // SpotlightContentViewHolder.
        switch (itemType) {
            case 0:
                holder.bind(pageSection);
                holder.setListener(viewHolderListener);
                break;
            case 1:
                holder.bind(pageSection);
                holder.setListener(viewHolderListener);
                break;
            default:
                throw new IllegalStateException("View type = " + itemType + " is not handled here");
        }
    }

    @Override
    public StreamContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Dependencies are injected right after inflation, before RecyclerView calls bind, so the
        // holder's language provider and inner views are ready for the first bind.
        switch (viewType) {
            case 0:
                ListContentViewHolder listContentView = ListContentViewHolder.create(parent);
                listContentView.bindContent(languageProvider, textTransform, imageLoader);
                return listContentView;
            case 1:
                final SpotlightContentViewHolder spotlightContentView = SpotlightContentViewHolder.create(parent);
                // Only the spotlight holder receives the shared pool, since it is the one type
                // here with a nested RecyclerView.
                spotlightContentView.bindContent(languageProvider, textTransform, imageLoader, recycledPool);
                return spotlightContentView;
            default:
                throw new IllegalStateException("View type = " + viewType + " is not handled here");
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two cases handled by getItemViewType and onCreateViewHolder.
        return 2;
    }

    public void attachViewHolder(StreamContentViewHolder holder) {
        // The base-class attach step runs first; a spotlight holder then links its page indicator
        // to its carousel.
        super.onHolderAttached(holder);
        if (holder instanceof SpotlightContentViewHolder) {
            ((SpotlightContentViewHolder) holder).attachIndicator();
        }
    }

    public void detachViewHolder(StreamContentViewHolder holder) {
        // Mirrors attachViewHolder: the base-class detach step runs, then a spotlight holder
        // unlinks its indicator.
        super.onHolderDetached(holder);
        if (holder instanceof SpotlightContentViewHolder) {
            ((SpotlightContentViewHolder) holder).detachIndicator();
        }
    }

    /**
     * Set content items data set.
     */
    public void setItems(List items) {
        this.items = items;
        // Replaces the list without diffing, so every section is rebound.
        notifyDataSetChanged();
    }

    /**
     * Set callback listener for items event dispatch.
     */
    public void setListener(StreamContentListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Called only for positions below getItemCount, so getItem does not return null here; the
        // id is the hash code of the section title.
        return getItem(position).getTitle().hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        final PageSection item = getItem(position);
        final PageSection.Layout2 viewMode = item.getLayout();
        // A layout value other than LIST or SPOTLIGHT throws, so every section must use one of
        // these two layouts.
        switch (viewMode) {
            case LIST:
                return 0;
            case SPOTLIGHT:
                return 1;
            default:
                throw new IllegalStateException("Stream.ViewMode = " + viewMode + " is not handled here");
        }
    }

    /**
     * Base holder for both card types. It owns the title, the content view, the stateful view and
     * the listener, while each subclass supplies the content list shown by the stateful view
     * through getContentList.
     */
    public abstract static class StreamContentViewHolder extends BaseViewHolder implements Bindable<PageSection> {

        private final View contentView;
        private final StatefulView statefulView;
        private final TextView titleView;
        private ContentItemListener listener;
        /**
         * The section from the last bind; section-action clicks report it.
         */
        private PageSection item;
        private LanguageProvider languageProvider;
        /**
         * Dispatches clicks on the content view as a section action.
         */
        private final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Clicks on a holder that has lost its adapter position are ignored.
                if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                // Only contentView registers this listener; the identity check keeps any other
                // view from firing a section action.
                if (view == contentView && listener != null) {
                    listener.onItemAction(view, item);
                }
            }
        };

        protected StreamContentViewHolder(View itemView) {
            super(itemView);

            // The lookups below assume the inflated layout contains these ids; the content view is
            // used at once to register the click listener.
            contentView = itemView.findViewById(ViewIds.content_main_list);
            contentView.setOnClickListener(clickListener);
            statefulView = itemView.findViewById(ViewIds.content_main_stateful_view);
            // The empty image, title and subtitle are set once here and stay in place for every
            // section bound later.
            statefulView.setEmptyImageResource(DrawableIds.content_no_content_uka);
            statefulView.setEmptyTitle(StringIds.content_empty_title);
            statefulView.setEmptySubtitle(StringIds.content_empty_subtitle);
            titleView = itemView.findViewById(ViewIds.content_main_list_title);
        }

        public void bind(PageSection pageSection) {
            this.item = pageSection;
            // languageProvider is set by bindContext, which onCreateViewHolder calls before the
            // first bind.
            TextViewUtils.setLocalizedText(titleView, pageSection.getDecoration(), languageProvider);

            // Both branches set visibility and state, so a recycled holder never keeps the
            // previous section's look. An empty item list hides the content view and moves the
            // stateful view to state 2; otherwise the content is shown and state 1 is used.
            if (CollectionUtils.isEmpty(pageSection.getItems())) {
                contentView.setVisibility(View.GONE);
                statefulView.setState(2);
            } else {
                contentView.setVisibility(View.VISIBLE);
                statefulView.setState(1);
            }
        }

        void bindContext(LanguageProvider languageProvider, ImageLoader imageLoader) {
            this.languageProvider = languageProvider;
            // getContentList is overridden by each subclass, and this runs after the subclass
            // constructor has assigned the view it returns.
            statefulView.setDataView(getContentList());
        }

        protected abstract View getContentList();

        /**
         * Lets subclasses forward nested events to the same listener without reaching the private
         * field.
         */
        ContentItemListener getListener() {
            return listener;
        }

        void setListener(ContentItemListener listener) {
            this.listener = listener;
        }

        public interface ContentItemListener {
            /**
             * Triggered on item clicked.
             *
             * @param view       Item view clicked.
             * @param contentItem the clicked item
             */
            void onItemClick(View view, ContentItem contentItem);

            /**
             * Triggered on a like interaction.
             *
             * @param view       Item view clicked.
             * @param contentItem the liked content item
             * @param liked      Current liked status after interaction.
             */
            void onItemToggle(View view, ContentItem contentItem, boolean liked);

            /**
             * Triggered on a stream action click
             *
             * @param view Current clicked {@link android.view.View}
             * @param section the current section on which the action happen
             */
            void onItemAction(View view, PageSection section);
        }
    }

    /**
     * Spotlight card: a horizontal carousel of ContentItem cards run by a private
     * SpotlightStreamAdapter, with a page indicator tied to the carousel.
     */
    public static final class SpotlightContentViewHolder extends StreamContentViewHolder implements ContentHolder {

        private final PageIndicator pageIndicator;

        private final PageScrollListener snapHelper;
        private final RecyclerView recyclerView;
        private final SpotlightStreamAdapter adapter;

        public static SpotlightContentViewHolder create(ViewGroup parent) {
            final Context context = parent.getContext();
            final LayoutInflater layoutInflater = LayoutInflater.from(context);
            final View itemView = layoutInflater.inflate(LayoutIds.widget_stream_holder_spotlight, parent, false);
            return new SpotlightContentViewHolder(itemView);
        }

        private SpotlightContentViewHolder(View itemView) {
            super(itemView);
            final Context context = itemView.getContext();
            pageIndicator = itemView.findViewById(ViewIds.content_main_indicator);
            snapHelper = new PageScrollListener();
            recyclerView = itemView.findViewById(ViewIds.content_main_recycler);
            // The carousel does not take part in nested scrolling with its parent.
            recyclerView.setNestedScrollingEnabled(false);
            final int offset = context.getResources().getDimensionPixelSize(DimenIds.dimen__md);
            // Spacing between cards comes from the dimen__md dimension, in pixels.
            recyclerView.addItemDecoration(new SpaceItemDecoration(offset));
            final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addOnScrollListener(snapHelper);
            // The scroll listener is registered on the carousel and given the page indicator.
            snapHelper.setPageIndicator(pageIndicator);
            new ItemSnapHelper().attachTo(recyclerView);
            // The inner adapter starts without dependencies; bindContent supplies them before any
            // bind gives it items, so its card holders are created with them.
            adapter = new SpotlightStreamAdapter();
            adapter.setListener(spotlightListener);
            recyclerView.setAdapter(adapter);
        }

        @Override
        public void bind(PageSection pageSection) {
            super.bind(pageSection);
            // Replacing the inner list rebuilds the carousel for the new section.
            adapter.setItems(pageSection.getItems());
        }

        @Override
        protected View getContentList() {
            return recyclerView;
        }

        void bindContent(LanguageProvider languageProvider, TextTransform textTransform, ImageLoader imageLoader, RecyclerView.RecycledViewPool recycledPool) {
            super.bindContext(languageProvider, imageLoader);
            // Uses the outer adapter's shared pool, so cards can be reused across spotlight
            // sections.
            recyclerView.setRecycledViewPool(recycledPool);
            adapter.setContext(languageProvider, textTransform, imageLoader);
        }

        void detachIndicator() {
            // Called from detachViewHolder when the holder leaves the window; attachIndicator
            // reconnects the indicator on the next attach.
            pageIndicator.detachRecyclerView();
        }

        void attachIndicator() {
            pageIndicator.attachRecyclerView(recyclerView);
        }

        /**
         * Bridges carousel events to the outer listener. The check uses this outer holder's
         * position, so events are dropped once the section holder has lost its position.
         */
        private final SpotlightStreamAdapter.SpotlightEventListener spotlightListener = new SpotlightStreamAdapter.SpotlightEventListener() {
            @Override
            public void onItemClick(View view, ContentItem contentItem) {
                if (getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    ContentItemListener listener = getListener();
                    if (listener != null) {
                        listener.onItemClick(view, contentItem);
                    }
                }
            }

            @Override
            public void onItemToggle(View view, ContentItem contentItem, boolean liked) {
                if (getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    ContentItemListener listener = getListener();
                    if (listener != null) {
                        listener.onItemToggle(view, contentItem, liked);
                    }
                }
            }
        };
    }

    /**
     * List card: shows a section's items in a StreamContentListView and reports item clicks only,
     * with no like toggles.
     */
    public static final class ListContentViewHolder extends StreamContentViewHolder implements ContentHolder {
        private final StreamContentListView listView;

        public static ListContentViewHolder create(ViewGroup parent) {
            final Context context = parent.getContext();
            final LayoutInflater layoutInflater = LayoutInflater.from(context);
            View itemView = layoutInflater.inflate(LayoutIds.widget_stream_holder_list, parent, false);
            return new ListContentViewHolder(itemView);
        }

        private ListContentViewHolder(View itemView) {
            super(itemView);
            listView = itemView.findViewById(ViewIds.content_main_list_view);
        }

        @Override
        protected View getContentList() {
            return listView;
        }

        void bindContent(LanguageProvider languageProvider, TextTransform textTransform, ImageLoader imageLoader) {
            super.bindContext(languageProvider, imageLoader);
            // The list view receives its rendering dependencies once, when the holder is created.
            listView.setDependencies(languageProvider, textTransform, imageLoader);
        }

        @Override
        public void bind(PageSection pageSection) {
            super.bind(pageSection);
            // The click listener is set again on every bind, before the new section is handed to
            // the list view.
            listView.setOnContentClickListener(contentListener);
            listView.setContentList(pageSection);
        }

        private void onContentClick(StreamContentListItemView view, ContentItem item) {
            // Ignores clicks once the holder has lost its adapter position, then forwards them to
            // the adapter-wide listener if one is set.
            if (getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                ContentItemListener listener = getListener();
                if (listener != null) {
                    listener.onItemClick(view, item);
                }
            }
        }

        private final StreamContentListView.OnContentClickListener contentListener = (view, item) -> onContentClick(view, item);

    }

    /**
     * Callback interface for recycling item(s) events.
     */
    public interface StreamContentListener {

        /**
         * Triggered on item clicked.
         *
         * @param view       Item view clicked.
         * @param contentItem the clicked item
         */
        void onItemClick(View view, ContentItem contentItem);

        /**
         * Triggered on a like interaction.
         *
         * @param view       Item view clicked.
         * @param contentItem the liked content item
         * @param liked      Current liked status after interaction.
         */
        void onItemToggle(View view, ContentItem contentItem, boolean liked);

        /**
         * Triggered on a stream action click
         *
         * @param view Current clicked {@link android.view.View}
         * @param pageSection the current section on which the action happen
         */
        void onItemAction(View view, PageSection pageSection);

    }
}
