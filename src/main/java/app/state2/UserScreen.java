/*
 * Declares chat operations whose outcomes come back through the observer types of this package,
 * each of which has onResult(ErrorMessage) alongside its other callbacks. It also declares getters
 * for the current ChatUser and a LiveData of it.
 */
package app.state2;

import androidx.lifecycle.LiveData;

import io.getstream.chat.android.client.api.models.QueryChannelRequest;
import io.getstream.chat.android.client.events.ChatEvent;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import chat.ChatChannel;
import chat.ChatFile;
import chat.ChatOwnerParam;
import chat.ChatUser;
import chat.ChatUserSimple;

import java.util.List;

/**
 * Screen-level contract: chat operations reporting through observer callbacks, plus UI state hooks
 * taking a listener of chat events.
 */
public interface UserScreen {

    /**
     * Static helper nested in the interface, called as UserScreen.UserHelper.requireUser(screen)
     * with no instance of its own.
     */
    public static abstract class UserHelper {
        /**
         * Reads getSession once and returns it if non-null. A null session throws
         * IllegalArgumentException with the message Required value was null., so call it only
         * after a session user exists.
         */
        public static ChatUser requireUser(UserScreen screen) {
            ChatUser state = screen.getSession();
            if (state != null) {
                return state;
            }
            throw new IllegalArgumentException("Required value was null.".toString());
        }
    }

    void applyChanges(ChatFile doc, ChatChannel request, TimestampObserver observer);

    void changePassword(String email, String hash, ModelObserver observer);

    void confirmAction(String path, String message, ActionObserver observer);

    void deleteItem(ChatChannel channel, String query, ModelObserver observer);

    void fetchPage(String key, int count, int timeout, int total, ListObserver observer);

    LiveData<ChatUser> getLiveData();

    /**
     * getSession, getUser and getCurrentUser are separate methods; only getSession backs
     * requireUser.
     */
    ChatUser getSession();

    ChatUser getUser();

    ChatUser getCurrentUser();

    /**
     * The UI hooks take a Kotlin Function1 from ChatEvent to Unit, so a Java lambda passed here
     * must return Unit.INSTANCE.
     */
    void hideLoading(Function1<? super ChatEvent, Unit> fn);

    void loadFeed(ChatOwnerParam session, SnapshotObserver observer);

    void loadPages(String key, int event, int category, List<String> meta, ItemsObserver observer);

    void logEvent(String screen, String params, String level);

    void publishPost(ChatChannel post, String policy, String message, List<ChatFile> state, SessionObserver observer);

    void refresh();

    /**
     * Unlike the other operations, registerDevice reports through a Dismissible, while refresh and
     * logEvent take no observer.
     */
    void registerDevice(String customer, String data, String hash, Dismissible receipt);

    void requestReset(String token, String choices, ActionObserver observer);

    void saveList(String key, String task, List<String> destinations, ModelObserver observer);

    void sendMessage(String message, String oldText, QueryChannelRequest history, StateObserver observer);

    void setTags(String key, List<ChatUserSimple> state, ModelObserver observer);

    void showAlert(Function1<? super ChatEvent, Unit> fn);

    void showDialog(String title, String message, Function1<? super ChatEvent, Unit> fn);

    void showEmpty(Function1<? super ChatEvent, Unit> fn);

    void showError(Function1<? super ChatEvent, Unit> fn);

    void showLoading(Function1<? super ChatEvent, Unit> fn);

    void showMessage(String message, String hash, Function1<? super ChatEvent, Unit> fn);

    void submitForm(String path, String message, List<String> diff, ModelObserver observer);

    void updateProfile(ChatFile state, ChatChannel content, TimestampObserver observer);
}
