package signin;

import com.calvinor.android.features.garrilio.ui.signin.SocialNetworkSignInFragment;

/**
 * Injection entry point of SocialNetworkSignInFragment: its Hilt base casts the component to this type.
 */
public interface SocialNetworkSignInFragment_GeneratedInjector {
    void injectSocialNetworkSignInFragment(SocialNetworkSignInFragment socialNetworkSignInFragment);
}
