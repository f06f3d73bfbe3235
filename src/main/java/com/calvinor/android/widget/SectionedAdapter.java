package com.calvinor.android.widget;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter whose rows fall into sections, each shown under a header row that the adapter makes
 * and binds itself. It hands its sections on as {@link StickyHeaders}, so {@link SectionAdapter}
 * places each header before the first row of its section.
 */
public abstract class SectionedAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements StickyHeaders {

    public abstract int getSectionCount();

    public abstract long getSectionId(int position);

    public abstract int getSectionViewType(long sectionId);

    public abstract BaseViewHolder createSectionViewHolder(ViewGroup parent, int viewType);

    public abstract void bindSectionViewHolder(BaseViewHolder holder, long sectionId);

    /** How many row view types the adapter gives, one unless it says otherwise. */
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getHeaderId(int position) {
        return getSectionId(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return createSectionViewHolder(parent, viewType);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, long headerId) {
        bindSectionViewHolder((BaseViewHolder) holder, headerId);
    }

    @Override
    public int getHeaderType(long headerId) {
        return getSectionViewType(headerId);
    }

    @Override
    public int getHeaderTypeCount() {
        return getSectionCount();
    }
}
