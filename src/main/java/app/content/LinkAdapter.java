/*
 * Shows a list of links in a RecyclerView, one row per item with a title line and an address line,
 * and passes a tapped row's link to the listener set through setListener. items replaces the whole
 * list and redraws every row. Each bind stores the row's link on its holder, and the holder's
 * click handler reads it from there.
 */
package app.content;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinor.android.R;

import app.content.model.WidgetLink;
import app.helpers.LanguageProvider;
import coil.ImageLoader;

import java.util.Collections;
import java.util.List;

/**
 * The rows of a link widget's list (WidgetLinkListFragment): each link's title over its address; a tap
 * hands the link to the LinkClickListener.
 */
public final class LinkAdapter extends RecyclerView.Adapter<LinkAdapter.LinkHolder> {

    /** What a row's tap is handed to. */
    public interface LinkClickListener {
        void onLinkClick(@Nullable View view, @NonNull WidgetLink link);
    }

    private final LanguageProvider languageProvider;
    private LinkClickListener listener;
    /**
     * Starts empty, so the list shows no rows until items is called.
     */
    private List items = Collections.emptyList();

    public LinkAdapter(LanguageProvider languageProvider, ImageLoader imageLoader) {
        this.languageProvider = languageProvider;
    }

    public void setListener(LinkClickListener listener) {
        this.listener = listener;
    }

    public void items(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LinkHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LinkHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_widget_link, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LinkHolder holder, int position) {
        // Items are cast to WidgetLink, so any other element type throws here.
        WidgetLink link = (WidgetLink) items.get(position);
        holder.link = link;
        String url = link.getLinkText(languageProvider);
        String title = link.getTitleText(languageProvider);
        // A link with no title shows its address on both lines.
        holder.title.setText(title != null ? title : url);
        holder.url.setText(url);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    final class LinkHolder extends RecyclerView.ViewHolder {

        final TextView title;
        final TextView url;
        WidgetLink link;

        LinkHolder(View row) {
            super(row);
            title = row.findViewById(R.id.widget_link_title);
            url = row.findViewById(R.id.widget_link_url);
            row.setOnClickListener(view -> {
                // With no listener set, a tap does nothing. Holders are reused, so the link sent
                // is the one from the row's latest bind.
                if (listener != null) {
                    listener.onLinkClick(view, link);
                }
            });
        }
    }
}
