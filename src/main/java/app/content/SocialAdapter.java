/*
 * Shows a raw list of content items as spotlight cards in a RecyclerView and forwards each card's
 * events to one listener. onCreateViewHolder builds a card and gives it the shared helpers, and
 * onBindViewHolder casts each element to ContentItem. Each CardHolder reads the adapter's listener
 * field when an event happens, and drops the event while that field is null.
 */
package app.content;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinor.android.features.contentlegacy.widget.StreamContentSpotlightItemView;

import app.content.model.ContentItem;
import app.helpers.DateTimeFormatProvider;
import app.helpers.LanguageProvider;
import app.media3.TextTransform;
import coil.ImageLoader;

import java.util.List;

/**
 * The content cards of a content widget's list (WidgetContentListFragment), each a stream's content card
 * (StreamContentSpotlightItemView): a tap or a long tap opens the content, its comment count its comments,
 * and its like toggles the like, through the SocialItemListener.
 */
public final class SocialAdapter extends RecyclerView.Adapter<SocialAdapter.CardHolder> {

    /** What a card's taps are handed to. */
    public interface SocialItemListener {
        void onActionClick(View view, ContentItem item);

        void onActionLongClick(View view, ContentItem item);

        /**
         * A card's like change arrives here with the card's current binding position as the last
         * argument.
         */
        void onToggle(View view, ContentItem contentItem, boolean isChecked, int collectionId);

        void onShareClick(View buttonArea, ContentItem contentItem);

        void onMenuClick(View buttonArea, ContentItem contentItem);

        void onLikeClick(View buttonArea, ContentItem contentItem);

        void onCommentClick(View buttonArea, ContentItem contentItem);
    }

    private final LanguageProvider languageProvider;
    private final TextTransform textTransform;
    private final ImageLoader imageLoader;
    private SocialItemListener listener;
    /**
     * Raw list: each element must be a ContentItem, because onBindViewHolder casts it; null gives
     * zero cards.
     */
    private List items;

    public SocialAdapter(DateTimeFormatProvider dateFormat, LanguageProvider languageProvider, TextTransform textTransform, ImageLoader imageLoader) {
        this.languageProvider = languageProvider;
        this.textTransform = textTransform;
        this.imageLoader = imageLoader;
    }

    public void setListener(SocialItemListener listener) {
        this.listener = listener;
    }

    /** The list is kept as given (null shows none); every change rebinds all cards. */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        StreamContentSpotlightItemView card = StreamContentSpotlightItemView.inflate(parent);
        // Every card gets the same language provider, text transform and image loader before its
        // first bind.
        card.setDependencies(languageProvider, textTransform, imageLoader);
        return new CardHolder(card);
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        // Only positions below getItemCount are bound, so a null list is never read here.
        holder.card.setContent((ContentItem) items.get(position));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /** A card; its taps go to the listener that is current when they happen. */
    final class CardHolder extends RecyclerView.ViewHolder implements StreamContentSpotlightItemView.OnItemActionListener {

        final StreamContentSpotlightItemView card;

        CardHolder(StreamContentSpotlightItemView card) {
            super(card);
            this.card = card;
            // The holder itself is the card's action listener, so its onItemClick, onCommentClick
            // and onLikeChanged below receive the card's events.
            card.setOnClickListener(this);
            // The long click counts as handled only when a listener is set; with none it returns
            // false, so the view's default long-click handling goes on.
            card.setOnLongClickListener(view -> {
                if (listener != null) {
                    listener.onActionLongClick(view, card.getContent());
                }
                return listener != null;
            });
        }

        @Override
        public void onItemClick(View view, ContentItem contentItem) {
            if (listener != null) {
                listener.onActionClick(view, contentItem);
            }
        }

        @Override
        public void onCommentClick(View view, ContentItem contentItem) {
            if (listener != null) {
                listener.onCommentClick(view, contentItem);
            }
        }

        @Override
        public void onLikeChanged(View view, ContentItem contentItem, boolean liked) {
            if (listener != null) {
                // getBindingAdapterPosition gives -1 (NO_POSITION) if the card was unbound before
                // the change arrived.
                listener.onToggle(view, contentItem, liked, getBindingAdapterPosition());
            }
        }
    }
}
