/*
 * Shows a community's post types as radio rows and reports the one tapped. The presenter follows
 * the fragment's lifecycle: create and destroy with the fragment, attach and detach with the view,
 * and start and stop with onStart and onStop. While attached, it fills the adapter through
 * showPostTypes or onPostTypesEmpty. The preselected type travels in the arguments by its enum
 * name and marks its row as checked. A tap tells the optional selection listener and then calls
 * dismissDialog.
 */
package com.calvinor.android.features.post.ui.save;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinor.android.R;

import java.util.List;

import app.chat.model.PostType;
import app.post4.PostContractBase;
import app.post4.PostTypeListContract;

/**
 * Dialog listing the post types that a community offers, as its presenter reports them; picking
 * one reports it to the listener and closes the dialog. Built like PostStatusSelectorDialogFragment.
 */
public final class PostTypeSelectorDialogFragment extends Hilt_PostTypeSelectorDialogFragment implements PostTypeListContract {
    /**
     * Package-private and never assigned here. onCreate is the first method to use it, so it must
     * be non-null by then.
     */
    PostContractBase presenter;
    /**
     * Null before onViewCreated, and replaced by a new empty adapter for each new view.
     */
    private PostTypeAdapter adapter;
    private String communityId;
    /**
     * Optional: without a listener, a tap only dismisses the dialog.
     */
    private PostTypeSelectionListener selectionListener;

    public interface PostTypeSelectionListener {
        void onSelected(PostType postType);
    }

    /**
     * The first argument is the community id and the second the preselected type; both may be
     * null.
     */
    public static PostTypeSelectorDialogFragment newInstance(String communityId, PostType selectedType) {
        PostTypeSelectorDialogFragment fragment = new PostTypeSelectorDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("arg:communityId", communityId);
        // Stored by enum name because the bundle holds a string. onViewCreated turns it back with
        // PostType.valueOf.
        bundle.putString("arg:selectedType", selectedType == null ? null : selectedType.name());
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setSelectionListener(PostTypeSelectionListener listener) {
        this.selectionListener = listener;
    }

    @Override // app.post4.PostTypeListContract
    @SuppressWarnings("unchecked")
    public void showPostTypes(List list) {
        // The cast is unchecked, so every element must be a PostType; a stray element fails only
        // when its row is bound.
        this.adapter.setItems((List<PostType>) list);
    }

    @Override // app.post4.PostTypeListContract
    public void onPostTypesEmpty() {
        // A null list makes getItemCount return 0, so every row disappears.
        this.adapter.setItems(null);
    }

    @Override // lifecycle.StateSource
    public boolean isActive() {
        // The presenter pushes types only while a view exists.
        return getView() != null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.communityId = requireArguments().getString("arg:communityId");
        // Runs once per fragment instance, before any view exists; destroy in onDestroy ends it.
        this.presenter.create(this.communityId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.dialog_post_type_selector, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        String selected = requireArguments().getString("arg:selectedType");
        // The click handler tells the listener, if there is one, and then always dismisses, so one
        // tap both selects and closes.
        this.adapter = new PostTypeAdapter(selected == null ? null : PostType.valueOf(selected), postType -> {
            if (this.selectionListener != null) {
                this.selectionListener.onSelected(postType);
            }
            dismissDialog();
        });
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(this.adapter);
        // Attached last so types pushed at once land in a ready list.
        this.presenter.attach(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.presenter.start();
    }

    @Override
    public void onStop() {
        // stop and detach run before their super calls and start runs after its own, so the
        // presenter is active only while the fragment is started.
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

    private interface PostTypeClickListener {
        void onItemClick(PostType postType);
    }

    private static final class PostTypeAdapter extends RecyclerView.Adapter<PostTypeAdapter.PostTypeViewHolder> {
        private final PostType selectedType;
        private final PostTypeClickListener clickListener;
        private List<PostType> items;

        PostTypeAdapter(PostType selectedType, PostTypeClickListener clickListener) {
            this.selectedType = selectedType;
            this.clickListener = clickListener;
        }

        void setItems(List<PostType> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Zero for a null list, which covers both onPostTypesEmpty and the time before any
            // types arrive.
            return this.items == null ? 0 : this.items.size();
        }

        @Override
        public PostTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_type_selector, parent, false);
            return new PostTypeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PostTypeViewHolder holder, int position) {
            PostType postType = this.items.get(position);
            holder.radioButton.setText(postType.getLabel());
            // Enum identity: only the row equal to the preselected type is checked, and with none
            // preselected no row is.
            holder.radioButton.setChecked(postType == this.selectedType);
            // The click listener is set again on each bind, so a recycled row reports the type it
            // now shows.
            holder.itemView.setOnClickListener(v -> this.clickListener.onItemClick(postType));
        }

        static final class PostTypeViewHolder extends RecyclerView.ViewHolder {
            final RadioButton radioButton;

            PostTypeViewHolder(View view) {
                super(view);
                this.radioButton = view.findViewById(R.id.radio_button);
            }
        }
    }
}
