/*
 * Supplies the PeerToPeerRepositoryContract for injection by having the given ChatComponent build
 * it from the context, API client, name formatter and log manager, and throws NullPointerException
 * when that build returns null.
 */
package chat.di;

import android.content.Context;

import app.api.ApiClient2;
import app.error2.LogManager;
import app.result3.UserNameFormatter;

import di.internal.Preconditions;
import di.internal.Provider;

import invite.colleague.PeerToPeerRepositoryContract;

public abstract class ChatProvidesModule implements Provider {

    public static PeerToPeerRepositoryContract provideComponent(ChatComponent component, Context context, ApiClient2 apiClient, UserNameFormatter userNameFormatter, LogManager logManager) {
        return (PeerToPeerRepositoryContract) Preconditions.checkProvidesNotNull(component.provideRepository(context, apiClient, userNameFormatter, logManager));
    }
}
