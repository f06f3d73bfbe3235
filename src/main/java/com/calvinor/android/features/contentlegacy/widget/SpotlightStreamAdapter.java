/*
 * Feeds a row of spotlight cards, one SpotlightViewHolder wrapping a
 * StreamContentSpotlightItemView per ContentItem. setContext must supply the language provider,
 * text transform and image loader before the RecyclerView creates any holder, because
 * onCreateViewHolder passes them to each new card view. Card events go from the view's action
 * listener to the holder, which reports its own bound item. They then reach the adapter's
 * itemListener and finally the SpotlightEventListener given to setListener, if there is one.
 */
package com.calvinor.android.features.contentlegacy.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calvinor.android.widget.Bindable;

import java.util.List;

import app.helpers.LanguageProvider;

import app.media3.TextTransform;

import coil.ImageLoader;

import app.content.model.ContentItem;

/**
 * Internal adapter for SPOTLIGHT section cards.
 */
final class SpotlightStreamAdapter extends RecyclerView.Adapter {

    /**
     * Raw list whose elements are cast to ContentItem when binding and when looking up ids; null
     * counts as zero items.
     */
    private List items;

    private LanguageProvider languageProvider;
    private TextTransform textTransform;
    private ImageLoader imageLoader;

    private SpotlightEventListener listener;

    SpotlightStreamAdapter(
    ) {
        // Stable ids come from getItemId, which hashes each item's title, so two items with equal
        // titles report the same id.
        setHasStableIds(true);
    }

    public void setContext(LanguageProvider languageProvider, TextTransform textTransform, ImageLoader imageLoader) {
        this.languageProvider = languageProvider;
        this.textTransform = textTransform;
        this.imageLoader = imageLoader;
    }

    public void bindItem(SpotlightViewHolder holder, int position) {
        ContentItem item = (ContentItem) items.get(position);
        // The shared itemListener is passed rather than the external listener, so a listener set
        // later still receives events from holders bound earlier.
        holder.setListener(itemListener);
        holder.bind(item);
    }

    @Override
    public SpotlightViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The dependencies held by setContext are pushed into each new card; if setContext has not
        // run yet, the card receives null values.
        SpotlightViewHolder viewHolder = SpotlightViewHolder.create(parent);
        viewHolder.bindContext(languageProvider, textTransform, imageLoader);
        return viewHolder;
    }

    public void setItems(List items) {
        this.items = items;
        // The new list replaces the old one without diffing, so every visible card is rebound.
        notifyDataSetChanged();
    }

    /**
     * Each callback checks listener for null, so events that arrive before setListener, or after
     * it is set to null, are dropped.
     */
    private final SpotlightViewHolder.SpotlightItemListener itemListener = new SpotlightViewHolder.SpotlightItemListener() {
        @Override
        public void onItemClick(View view, ContentItem item) {
            if (listener != null) {
                listener.onItemClick(view, item);
            }
        }

        @Override
        public void onItemToggle(View view, ContentItem item, boolean liked) {
            if (listener != null) {
                listener.onItemToggle(view, item, liked);
            }
        }
    };

    public void setListener(SpotlightEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SpotlightViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // RecyclerView only asks for ids of positions below getItemCount, so items is non-null
        // here.
        ContentItem item = (ContentItem) items.get(position);
        return item.getTitle().hashCode();
    }

    static final class SpotlightViewHolder extends RecyclerView.ViewHolder implements Bindable<ContentItem> {

        private SpotlightItemListener listener;
        private ContentItem item;

        private StreamContentSpotlightItemView spotlightView;

        public static SpotlightViewHolder create(ViewGroup parent) {
            StreamContentSpotlightItemView view = StreamContentSpotlightItemView.inflate(parent);
            return new SpotlightViewHolder(view);
        }


        private SpotlightViewHolder(StreamContentSpotlightItemView view) {
            super(view);
            this.spotlightView = view;
            // One listener is registered for the holder's whole lifetime; it reads the bound item
            // when an event fires, so rebinding needs no new registration.
            this.spotlightView.setOnClickListener(itemClickListener);
        }

        public void bind(ContentItem item) {
            // Later events report this stored item instead of the one passed in by the view.
            this.item = item;
            this.spotlightView.setContent(item);
        }

        void bindContext(LanguageProvider languageProvider, TextTransform textTransform, ImageLoader imageLoader) {
            spotlightView.setDependencies(languageProvider, textTransform, imageLoader);
        }

        void setListener(SpotlightItemListener listener) {
            this.listener = listener;
        }

        // Every event is dispatched with the item bound to this holder.
        private final StreamContentSpotlightItemView.OnItemActionListener itemClickListener = new StreamContentSpotlightItemView.OnItemActionListener() {
            @Override
            public void onItemClick(View view, ContentItem item) {
                // NO_POSITION means the holder no longer maps to an adapter position, for example
                // after its item was removed, so the event is ignored.
                if (getBindingAdapterPosition() != RecyclerView.NO_POSITION && listener != null) {
                    listener.onItemClick(view, SpotlightViewHolder.this.item);
                }
            }

            @Override
            public void onCommentClick(View view, ContentItem item) {
                if (getBindingAdapterPosition() != RecyclerView.NO_POSITION && listener != null) {
                    // Comment clicks are reported as ordinary item clicks, because
                    // SpotlightItemListener has no separate comment callback.
                    listener.onItemClick(view, SpotlightViewHolder.this.item);
                }
            }

            @Override
            public void onLikeChanged(View view, ContentItem item, boolean liked) {
                if (getBindingAdapterPosition() != RecyclerView.NO_POSITION && listener != null) {
                    // The like state from the view is passed through unchanged with the bound
                    // item.
                    listener.onItemToggle(view, SpotlightViewHolder.this.item, liked);
                }
            }
        };

        interface SpotlightItemListener {
            /**
             * Triggered on item clicked.
             *
             * @param view       Item view clicked.
             * @param contentItem Item payload.
             */
            void onItemClick(View view, ContentItem contentItem);

            /**
             * Triggered on a like interaction.
             *
             * @param view       Item view clicked.
             * @param contentItem Item payload.
             * @param liked      Current liked status after interaction.
             */
            void onItemToggle(View view, ContentItem contentItem, boolean liked);
        }
    }


    /**
     * Public counterpart of the holder's package-private SpotlightItemListener, with the same two
     * callbacks.
     */
    public interface SpotlightEventListener {
        void onItemClick(View view, ContentItem contentItem);

        void onItemToggle(View view, ContentItem contentItem, boolean liked);
    }
}
