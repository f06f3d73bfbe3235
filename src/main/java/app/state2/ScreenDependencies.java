/*
 * Exposes a ChatClient two ways, as LiveData and as a Flow, plus a chat TokenProvider.
 * DashboardProvider passes it to the chat module.
 */
package app.state2;

import androidx.lifecycle.LiveData;

import io.getstream.chat.android.client.ChatClient;
import kotlinx.coroutines.flow.Flow;
import io.getstream.chat.android.client.token.TokenProvider;

public interface ScreenDependencies {
    LiveData<ChatClient> getViewModel();

    Flow<ChatClient> getRouter();
    TokenProvider getStore();
}
