/*
 * A dialog that lists Draft entries for a community as radio rows and reports the row the user
 * taps. newInstance puts the community id and the selected status id into the arguments. onCreate
 * reads them and calls presenter.create. onViewCreated builds the list and then attaches the
 * presenter, which delivers entries through showStatuses. A tap travels from the view holder to
 * the adapter listener and then to itemClickListener, which passes the Draft to selectionListener
 * and dismisses the dialog. presenter calls follow the lifecycle: create and destroy, attach and
 * detach around the view, and start and stop.
 */
package com.calvinor.android.features.post.ui.save;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinor.android.widget.BottomSpaceItemDecoration;

import java.util.List;

import app.helpers.CollectionUtils;
import app.helpers.LanguageProvider;

import com.calvinor.android.R;

import app.chat.model.Draft;

import app.post4.PostSaveContract;
import app.post4.TagListContract;

public final class PostStatusSelectorDialogFragment extends BasePostStatusSelectorDialogFragment implements TagListContract {
    /**
     * Despite its name, this is a LanguageProvider; it is handed to the adapter and used to
     * resolve each row's label text.
     */
    LanguageProvider imageLoader;
    /**
     * Must be set before onCreate, which calls presenter.create first.
     */
    PostSaveContract presenter;
    private PostStatusAdapter adapter;
    private String communityId;
    /**
     * The last link in the click chain: notifies the selection listener if one is set, then
     * dismisses in either case.
     */
    private final PostStatusAdapter.PostStatusAdapterClickListener itemClickListener = new PostStatusAdapter.PostStatusAdapterClickListener() {
        @Override // com.calvinor.android.features.post.ui.save.PostStatusSelectorDialogFragment.PostStatusAdapter.PostStatusAdapterClickListener
        public void onItemClick(View view, Draft draft) {
            if (PostStatusSelectorDialogFragment.this.selectionListener != null) {
                PostStatusSelectorDialogFragment.this.selectionListener.onSelected(draft);
            }
            // The dialog is dismissed even when no selection listener was set, so a tap always
            // closes it.
            PostStatusSelectorDialogFragment.this.dismissDialog();
        }
    };
    private RecyclerView recyclerView;
    /**
     * Read from the arguments and may be null or empty; onViewCreated turns an empty value into
     * null before passing it on.
     */
    private String selectedStatusId;
    private PostStatusSelectionListener selectionListener;

    /**
     * The selected id is fixed when the adapter is built, so tapping a row does not move the check
     * mark; the dialog closes instead.
     */
    private static final class PostStatusAdapter extends RecyclerView.Adapter {
        private PostStatusAdapterClickListener clickListener;
        /**
         * Null until setItems is called; getItemCount treats null as zero rows.
         */
        private List<Draft> items;
        private final LanguageProvider imageLoader;
        private String selectedStatusId;
        /**
         * Forwards holder clicks to the adapter's listener only when one is set.
         */
        private final PostStatusViewHolder.PostStatusViewHolderClickListener viewHolderClickListener = new PostStatusViewHolder.PostStatusViewHolderClickListener() {
            @Override // com.calvinor.android.features.post.ui.save.PostStatusSelectorDialogFragment.PostStatusAdapter.PostStatusViewHolder.PostStatusViewHolderClickListener
            public void onItemClick(View view, Draft draft) {
                if (PostStatusAdapter.this.clickListener != null) {
                    PostStatusAdapter.this.clickListener.onItemClick(view, draft);
                }
            }
        };

        static final class PostStatusViewHolder extends RecyclerView.ViewHolder {
            private PostStatusViewHolderClickListener clickListener;
            private Draft item;
            private LanguageProvider imageLoader;
            private final RadioButton radioButton;
            private final View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    // -1 is RecyclerView.NO_POSITION, so clicks on a holder that has no current
                    // adapter position are ignored.
                    if (PostStatusViewHolder.this.getBindingAdapterPosition() != -1 && PostStatusViewHolder.this.clickListener != null) {
                        PostStatusViewHolder.this.clickListener.onItemClick(view, PostStatusViewHolder.this.item);
                    }
                }
            };
            public interface PostStatusViewHolderClickListener {
                void onItemClick(View view, Draft draft);
            }

            PostStatusViewHolder(View view) {
                super(view);
                this.radioButton = (RadioButton) view.findViewById(R.id.radio_button);
                // The click listener is on the whole row view, not just the radio button, so
                // tapping anywhere in the row selects it.
                view.setOnClickListener(this.onClickListener);
            }

            public static PostStatusViewHolder create(ViewGroup viewGroup) {
                Context context = viewGroup.getContext();
                // attachToRoot is false because RecyclerView attaches the row view itself.
                return new PostStatusViewHolder(LayoutInflater.from(context).inflate(R.layout.item_post_status, viewGroup, false));
            }

            public void bind(Draft draft, String str) {
                this.item = draft;
                // A row is checked only when its id equals the selected id; with selected id "a"
                // and rows "a" and "b", only the first row is checked, and with a null selected id
                // no row is checked.
                this.radioButton.setChecked(draft.getId().equals(str));
                // Relies on the language provider set in onCreateViewHolder before the first bind.
                this.radioButton.setText(this.item.getLabel().resolve(this.imageLoader));
            }

            void setImageLoader(LanguageProvider languageProvider) {
                this.imageLoader = languageProvider;
            }

            void setClickListener(PostStatusViewHolderClickListener postStatusViewHolderClickListener) {
                this.clickListener = postStatusViewHolderClickListener;
            }
        }

        interface PostStatusAdapterClickListener {
            void onItemClick(View view, Draft draft);
        }

        PostStatusAdapter(LanguageProvider languageProvider, String str) {
            this.imageLoader = languageProvider;
            this.selectedStatusId = str;
            // Stable ids are not requested, as getItemId is not overridden here.
            setHasStableIds(false);
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i11) {
            // The cast holds because onCreateViewHolder only ever creates PostStatusViewHolder
            // instances.
            onBindViewHolder((PostStatusViewHolder) viewHolder, i11);
        }

        public Draft getItem(int i11) {
            // A null or empty list gives null; otherwise the index goes straight to List.get.
            if (CollectionUtils.isEmpty(this.items)) {
                return null;
            }
            return this.items.get(i11);
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            List<Draft> list = this.items;
            if (list != null) {
                return list.size();
            }
            return 0;
        }

        public void onBindViewHolder(PostStatusViewHolder postStatusViewHolder, int i11) {
            postStatusViewHolder.bind(getItem(i11), this.selectedStatusId);
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public PostStatusViewHolder onCreateViewHolder(ViewGroup viewGroup, int i11) {
            PostStatusViewHolder create = PostStatusViewHolder.create(viewGroup);
            // The provider and the listener are set at creation time, so every later bind can
            // resolve labels and deliver clicks.
            create.setImageLoader(this.imageLoader);
            create.setClickListener(this.viewHolderClickListener);
            return create;
        }

        public void setClickListener(PostStatusAdapterClickListener postStatusAdapterClickListener) {
            this.clickListener = postStatusAdapterClickListener;
        }

        public void setItems(List<Draft> list) {
            this.items = list;
            // Keeps the caller's list by reference and redraws every row.
            notifyDataSetChanged();
        }
    }

    public interface PostStatusSelectionListener {
        void onSelected(Draft draft);
    }

    public static PostStatusSelectorDialogFragment newInstance(String str, String str2) {
        PostStatusSelectorDialogFragment postStatusSelectorDialogFragment = new PostStatusSelectorDialogFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones onCreate reads.
        bundle.putString("arg:communityId", str);
        bundle.putString("arg:selectedStatusId", str2);
        postStatusSelectorDialogFragment.setArguments(bundle);
        return postStatusSelectorDialogFragment;
    }

    public void setSelectionListener(PostStatusSelectionListener postStatusSelectionListener) {
        this.selectionListener = postStatusSelectionListener;
    }

    @Override // app.post4.TagListContract
    @SuppressWarnings("unchecked")
    public void showStatuses(List list) {
        // The unchecked cast assumes the presenter delivers Draft items, and the adapter built in
        // onViewCreated must already exist.
        this.adapter.setItems((List<Draft>) list);
    }

    @Override // lifecycle.StateSource
    public boolean isActive() {
        // True only between onCreateView and onDestroyView.
        return getView() != null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requireArguments throws when no arguments are set, so the fragment has to be created
        // through newInstance or given equivalent arguments.
        Bundle requireArguments = requireArguments();
        this.communityId = requireArguments.getString("arg:communityId");
        this.selectedStatusId = requireArguments.getString("arg:selectedStatusId");
        // The presenter is created with the community id before any view exists; it cannot deliver
        // rows until attach in onViewCreated.
        this.presenter.create(this.communityId);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.dialog_post_status_selector, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        // The presenter is destroyed before the base teardown runs.
        this.presenter.destroy();
        super.onDestroy();
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        // The presenter is detached before the view is torn down, so it stops delivering to the
        // adapter first.
        this.presenter.detach();
        super.onDestroyView();
    }

    @Override // androidx.fragment.app.Fragment
    public void onStart() {
        super.onStart();
        // Started after the base onStart and stopped before the base onStop, so the presenter runs
        // only while the fragment is started.
        this.presenter.start();
    }

    @Override // androidx.fragment.app.Fragment
    public void onStop() {
        this.presenter.stop();
        super.onStop();
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // An empty id becomes null: passing "" gives null, and then no row is checked.
        this.adapter = new PostStatusAdapter(this.imageLoader, TextUtils.isEmpty(this.selectedStatusId) ? null : this.selectedStatusId);
        this.adapter.setClickListener(this.itemClickListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        // Adds bottom spacing under rows, sized from the list_item_spacing dimension.
        this.recyclerView.addItemDecoration(new BottomSpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.list_item_spacing)));
        this.recyclerView.setAdapter(this.adapter);
        // Attaching last means that when the presenter first calls showStatuses, the adapter and
        // the list are already in place.
        this.presenter.attach(this);
    }
}
