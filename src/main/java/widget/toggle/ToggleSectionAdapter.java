/*
 * Adapts a flat list of header and toggle items to a sectioned RecyclerView. Each item also
 * becomes a section keyed by its id and titled from its title resource. A set of selected items
 * decides each switch's checked state. A toggle-row click only reports the state the item would
 * move to through the item's listener; the selection changes only when a caller invokes
 * setItemSelected. Items and sections are replaced together through setItems or
 * setItemsAndSelection.
 */
package widget.toggle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinor.android.widget.SectionedAdapter;
import com.calvinor.android.widget.BaseViewHolder;
import com.calvinor.android.widget.Bindable;
import com.calvinor.android.widget.ContextHeaderLink;
import com.calvinor.android.widget.TextViewUtils;

import app.helpers.CollectionUtils;

import app.di3.AppResourceIds;
import app.di3.ViewIds;

import items.HeaderItem;
import items.ListItem;
import items.ToggleItem;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ToggleSectionAdapter extends SectionedAdapter {

    /**
     * A single instance is shared by every toggle holder, which is attached once in
     * onCreateViewHolder.
     */
    private final ToggleViewHolder.ItemClickListener clickListener;
    private final Context context;
    /**
     * Null until items are set; getItemCount then reports 0 and rebuildSections leaves the
     * sections empty.
     */
    private List items;
    /**
     * A HashSet, so membership depends on the items' equals and hashCode. setItemsAndSelection
     * copies the given set into it rather than keeping the caller's set.
     */
    private final Set selectedItems;
    /**
     * Keyed by item id. Items that share an id collapse into one entry, and the later item's title
     * wins.
     */
    private final Map sections;

    public ToggleSectionAdapter(Context context) {
        selectedItems = new HashSet();
        clickListener = this::onToggleClick;
        sections = new ArrayMap();
        this.context = context;
        // Stable ids come from getItemId, which returns the item id.
        setHasStableIds(true);
    }

    /**
     * Every section is stored with view type 0, the only type createSectionViewHolder accepts.
     */
    private void rebuildSections() {
        sections.clear();
        if (items == null) {
            return;
        }
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            ListItem listItem = (ListItem) iterator.next();
            sections.put(listItem.getId(), new SectionInfo(listItem.getTitleRes(), 0));
        }
    }


    /**
     * Passes the opposite of the current membership: an item already in selectedItems is reported
     * with false. The switch stays unchanged until setItemSelected updates the set.
     */
    private void onToggleClick(View view, ToggleItem toggleItem) {
        ToggleItem.ToggleListener toggleListener = toggleItem.getListener();
        if (toggleListener == null) {
            return;
        }
        toggleListener.onToggle(view, toggleItem, !selectedItems.contains(toggleItem));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int recyclerPos) {
        bindItem((ItemViewHolder) viewHolder, recyclerPos);
    }

    @Override
    public int getSectionCount() {
        return sections.size();
    }

    @Override
    public void bindSectionViewHolder(BaseViewHolder baseViewHolder, long sectionId) {
        // Ids that rebuildSections did not register are rejected with an IllegalArgumentException.
        SectionInfo sectionInfo = (SectionInfo) sections.get(sectionId);
        if (sectionInfo == null) {
            throw new IllegalArgumentException((new StringBuilder("sectionId=")).append(sectionId).append(" is unmanaged").toString());
        }
        ((ContextHeaderLink) baseViewHolder).setTitle(context.getString(sectionInfo.titleRes));
    }

    @Override
    public BaseViewHolder createSectionViewHolder(ViewGroup viewgroup, int viewType) {
        if (viewType == 0) {
            return ContextHeaderLink.create(viewgroup);
        } else {
            throw new IllegalArgumentException((new StringBuilder("viewType=")).append(viewType).append(" is unmanaged").toString());
        }
    }

    /**
     * Returns null when the list is null or CollectionUtils reports it empty. Any other
     * out-of-range position is passed straight to List.get.
     */
    public ListItem getItem(int position) {
        if(CollectionUtils.isEmpty(items)) return null;
        return (ListItem) items.get(position);
    }

    public void bindItem(ItemViewHolder itemViewHolder, int recyclerPos) {
        ListItem listItem = getItem(recyclerPos);
        // The view type picks the holder cast. Any item that is not a ToggleItem gets type 0 and
        // is bound as a header.
        int viewType = getItemViewType(recyclerPos);
        if (viewType == 0) {
            ((HeaderViewHolder) itemViewHolder).bind((HeaderItem) listItem);

        } else
        if (viewType == 1) {
            ToggleViewHolder toggleViewHolder = (ToggleViewHolder) itemViewHolder;
            toggleViewHolder.bind((ToggleItem) listItem);
            // The checked state is set after bind, from the selection set rather than from the
            // item itself.
            toggleViewHolder.setChecked(selectedItems.contains(listItem));
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewgroup, int viewType) {
        if (viewType == 0) {
            return HeaderViewHolder.create(viewgroup);

        } else
        if (viewType == 1) {
            ToggleViewHolder toggleViewHolder = ToggleViewHolder.create(viewgroup);
            // The listener is assigned once at creation, not on each bind, so recycled holders
            // keep it.
            toggleViewHolder.assignListener(clickListener);
            return toggleViewHolder;

        } else {
            throw new IllegalArgumentException((new StringBuilder("viewType=")).append(viewType).append(" is unmanaged").toString());
        }
    }

    @Override
    public int getSectionViewType(long sectionId) {
        SectionInfo sectionInfo = (SectionInfo) sections.get(sectionId);
        if (sectionInfo == null) {
            throw new IllegalArgumentException((new StringBuilder("sectionId=")).append(sectionId).append(" is unmanaged").toString());
        } else {
            return sectionInfo.viewType;
        }
    }

    /**
     * Selecting an item that is already selected does nothing. Deselecting always notifies, even
     * when the item was not in the set. The selection set is passed as the change payload.
     */
    public void setItemSelected(ListItem listItem, boolean selected) {
        if (selected) {
            if (!selectedItems.contains(listItem)) {
                selectedItems.add(listItem);
                notifyItemChanged(items.indexOf(listItem), selectedItems);
            }

        } else {
            selectedItems.remove(listItem);
            notifyItemChanged(items.indexOf(listItem), selectedItems);
        }
    }


    @Override
    public long getItemId(int position) {
        // A missing item maps to id 0.
        ListItem listItem = getItem(position);
        if (listItem == null) {
            return 0L;
        } else {
            return listItem.getId();
        }
    }


    /**
     * Replacing only the items also clears the selection.
     */
    public void setItems(List items) {
        setItemsAndSelection(items, Collections.emptySet());
    }

    /**
     * The sections are rebuilt before notifyDataSetChanged, so the rebinding that follows sees
     * sections that match the new items.
     */
    public void setItemsAndSelection(List items, Set selectedItems) {
        this.items = items;
        this.selectedItems.clear();
        this.selectedItems.addAll(selectedItems);
        rebuildSections();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getSectionId(int position) {
        // Sections are keyed by item id, as registered in rebuildSections.
        return getItem(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        // A null item also maps to type 0.
        return getItem(position) instanceof ToggleItem ? 1 : 0;
    }


    /**
     * Holds the title resource and view type recorded for one section id.
     */
    private static final class SectionInfo {

        public final int titleRes;
        public final int viewType;

        private SectionInfo(int titleRes, int viewType) {
            this.titleRes = titleRes;
            this.viewType = viewType;
        }
    }

    public static final class HeaderViewHolder extends ItemViewHolder {

        private final View.OnClickListener clickListener;

        private HeaderViewHolder(View view) {
            super(view);
            clickListener = this::onHeaderClick;
            view.setOnClickListener(clickListener);
        }

        public static HeaderViewHolder create(ViewGroup viewgroup) {
            return new HeaderViewHolder(
                    LayoutInflater.from(viewgroup.getContext()).inflate(AppResourceIds.listitem_header,
                    viewgroup, false));
        }


        /**
         * Ignores clicks while the holder has no adapter position (-1) or when they come from a
         * view other than the row root. Otherwise it forwards the click to the bound header's
         * listener, if it has one.
         */
        private void onHeaderClick(View view) {
            if (getAdapterPosition() == -1) return;
            if (view != getItemView()) return;
            HeaderItem headerItem = (HeaderItem) getItem();
            HeaderItem.HeaderClickListener headerClickListener = headerItem.getClickListener();
            if (headerClickListener == null) return;
            headerClickListener.onClick(view, headerItem);
        }


        public void bind(HeaderItem headerItem) {
            super.bind(headerItem);
            // The row is clickable only when the header has a click listener.
            getItemView().setClickable(headerItem.getClickListener() != null);
        }

    }

    public static final class ToggleViewHolder extends ItemViewHolder {

        private final View.OnClickListener clickListener;
        private ItemClickListener listener;
        private final SwitchCompat switchView;

        private ToggleViewHolder(View view) {
            super(view);
            // Uses the same position and view guards as the header holder, then hands the bound
            // item to the listener from assignListener, which is the adapter's onToggleClick.
            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == -1) return;
                    if (view != getItemView()) return;
                    ToggleItem toggleItem = (ToggleItem) getItem();
                    if (listener != null) {
                        listener.onItemClick(view, toggleItem);
                    }
                }

            };
            view.setOnClickListener(clickListener);
            switchView = (SwitchCompat) view.findViewById(ViewIds.listitem_toggle_switch);
        }

        public static ToggleViewHolder create(ViewGroup viewgroup) {
            View view = LayoutInflater.from(viewgroup.getContext()).inflate(AppResourceIds.listitem_toggle,
                    viewgroup, false);
            return new ToggleViewHolder(view);
        }

        private void assignListener(ItemClickListener itemClickListener) {
            listener = itemClickListener;
        }

        public void bind(ToggleItem toggleItem) {
            super.bind(toggleItem);
            // The row is clickable only when the toggle item has a listener.
            getItemView().setClickable(toggleItem.getListener() != null);
        }

        public void setChecked(boolean flag) {
            switchView.setChecked(flag);
        }


        interface ItemClickListener {

            public abstract void onItemClick(View view, ToggleItem toggleItem);
        }

    }

    /**
     * Shared base for both holders. It keeps the bound item for their click handlers and looks up
     * the title and subtitle views by the same ids in both layouts.
     */
    public static abstract class ItemViewHolder extends BaseViewHolder
            implements Bindable<ListItem> {

        private ListItem item;
        private final View itemView;
        private final TextView subtitleView;
        private final TextView titleView;

        private ItemViewHolder(View view) {
            super(view);
            itemView = view;
            titleView = (TextView) view.findViewById(ViewIds.listitem_toggle_title);
            subtitleView = (TextView) view.findViewById(ViewIds.listitem_toggle_subtitle);
        }


        /**
         * Stores the item before filling the text views, so a later click reads the item bound
         * last. The title and subtitle are each handed to TextViewUtils.setCharSequenceOrHide.
         */
        public void bind(ListItem item) {
            this.item = item;
            TextViewUtils.setCharSequenceOrHide(titleView, item.getTitle());
            TextViewUtils.setCharSequenceOrHide(subtitleView, item.getSubtitle());
        }

        protected ListItem getItem() {
            return item;
        }

        protected View getItemView() {
            return itemView;
        }
    }

}
