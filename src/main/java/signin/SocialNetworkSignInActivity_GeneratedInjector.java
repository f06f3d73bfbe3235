package signin;

import com.calvinor.android.features.garrilio.ui.signin.SocialNetworkSignInActivity;

/**
 * Injection entry point of SocialNetworkSignInActivity: its Hilt base casts the component to this type.
 */
public interface SocialNetworkSignInActivity_GeneratedInjector {
    void inject(SocialNetworkSignInActivity socialNetworkSignInActivity);
}
