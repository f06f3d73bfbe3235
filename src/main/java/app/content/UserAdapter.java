package app.content;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinor.android.R;

import app.customer.User;

import java.util.List;

/**
 * The rows of a user widget's list (WidgetUserListFragment): each user's full name; a tap hands the user
 * to the UserClickListener.
 */
public final class UserAdapter extends RecyclerView.Adapter<UserAdapter.UserHolder> {

    /** What a row's tap is handed to. */
    public interface UserClickListener {
        void onUserClick(View view, User user);
    }

    private UserClickListener clickListener;
    private List items;

    public void setClickListener(UserClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /** The list is kept as given (null shows none). */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public UserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UserHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_widget_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull UserHolder holder, int position) {
        holder.user = (User) items.get(position);
        holder.name.setText(holder.user.getFullName());
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    final class UserHolder extends RecyclerView.ViewHolder {

        final TextView name;
        User user;

        UserHolder(View row) {
            super(row);
            name = (TextView) row;
            row.setOnClickListener(view -> {
                if (clickListener != null) {
                    clickListener.onUserClick(view, user);
                }
            });
        }
    }
}
