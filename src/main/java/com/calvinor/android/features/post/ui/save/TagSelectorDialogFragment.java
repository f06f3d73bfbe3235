/*
 * Shows a community's tags in a list and hands the tapped one to a listener. The community id
 * travels in the fragment arguments and is passed to the presenter in onCreate. The presenter
 * follows the fragment lifecycle: it is attached once the list exists, started and stopped with
 * the fragment, detached with the view and destroyed with the fragment. It pushes tags through
 * showTags or onTagsEmpty into the adapter. A tap calls the listener, then dismisses the dialog.
 */
package com.calvinor.android.features.post.ui.save;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinor.android.R;

import java.util.List;

import app.chat.model.CommunityTag;
import app.helpers.LanguageProvider;
import app.post4.LanguageListContract;
import app.post4.PostContract;

/**
 * Dialog listing the tags that a community offers, as its presenter reports them; picking one
 * reports it to the listener and closes the dialog. Built like PostStatusSelectorDialogFragment;
 * its fields are set by TagSelectorInjector.
 */
public final class TagSelectorDialogFragment extends HiltTagSelectorDialogFragment implements LanguageListContract {
    /** Resolves each tag's name in the user's language. */
    LanguageProvider imageLoader;
    /**
     * Receives create, attach, start, stop, detach and destroy in the same order as the matching
     * fragment callbacks.
     */
    PostContract presenter;
    private TagAdapter adapter;
    /**
     * Optional; when it is null, a pick only closes the dialog.
     */
    private TagSelectionListener selectionListener;

    public interface TagSelectionListener {
        void onSelected(CommunityTag tag);
    }

    /**
     * The id is read back in onCreate under the same key.
     */
    public static TagSelectorDialogFragment newInstance(String communityId) {
        TagSelectorDialogFragment fragment = new TagSelectorDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("arg:communityId", communityId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setSelectionListener(TagSelectionListener listener) {
        this.selectionListener = listener;
    }

    @Override // app.post4.LanguageListContract
    @SuppressWarnings("unchecked")
    public void showTags(List list) {
        // The list is raw, so every element is assumed to be a CommunityTag; a wrong element fails
        // only when its row is bound.
        this.adapter.setItems((List<CommunityTag>) list);
    }

    @Override // app.post4.LanguageListContract
    public void onTagsEmpty() {
        // A null list makes the adapter count zero, so no rows are shown.
        this.adapter.setItems(null);
    }

    @Override // lifecycle.StateSource
    public boolean isActive() {
        // getView is non-null only between onCreateView returning a view and onDestroyView.
        return getView() != null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requireArguments throws when the fragment was built without arguments, as happens if
        // newInstance is bypassed.
        this.presenter.create(requireArguments().getString("arg:communityId"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.dialog_tag_selector, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.adapter = new TagAdapter(this.imageLoader, tag -> {
            if (this.selectionListener != null) {
                this.selectionListener.onSelected(tag);
            }
            // The listener runs first, so it sees the pick while the dialog is still open.
            dismissDialog();
        });
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(this.adapter);
        // Attached last so tags pushed at once land in a ready list.
        this.presenter.attach(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.presenter.start();
    }

    @Override
    public void onStop() {
        // The presenter stops before the fragment's own stop work runs.
        this.presenter.stop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        this.presenter.detach();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        this.presenter.destroy();
        super.onDestroy();
    }

    private interface TagClickListener {
        void onItemClick(CommunityTag tag);
    }

    private static final class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {
        private final LanguageProvider languageProvider;
        private final TagClickListener clickListener;
        private List<CommunityTag> items;

        TagAdapter(LanguageProvider languageProvider, TagClickListener clickListener) {
            this.languageProvider = languageProvider;
            this.clickListener = clickListener;
        }

        void setItems(List<CommunityTag> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A null list, as set by onTagsEmpty, counts as empty.
            return this.items == null ? 0 : this.items.size();
        }

        @Override
        public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_selector, parent, false);
            return new TagViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TagViewHolder holder, int position) {
            CommunityTag tag = this.items.get(position);
            // A null entry gets blank text, and its clicks are ignored below.
            holder.nameView.setText(tag == null ? null : tag.getName().resolve(this.languageProvider));
            // Holders are reused, so the click handler is set on every bind to capture this row's
            // tag.
            holder.itemView.setOnClickListener(v -> {
                if (tag != null) {
                    this.clickListener.onItemClick(tag);
                }
            });
        }

        static final class TagViewHolder extends RecyclerView.ViewHolder {
            final TextView nameView;

            TagViewHolder(View view) {
                super(view);
                this.nameView = view.findViewById(R.id.tag_name);
            }
        }
    }
}
