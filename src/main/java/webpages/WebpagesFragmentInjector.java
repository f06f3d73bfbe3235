package webpages;

import app.account2.HostProvider;
import app.deeplink2.LinkResolver;

import com.calvinor.android.features.webpages.screen.WebpagesFragment;

/**
 * Injection entry point of WebpagesFragment: its Hilt base casts the component to this type, and
 * the component sets the fragment's fields through the static members.
 */
public interface WebpagesFragmentInjector {
    void inject(WebpagesFragment webpagesFragment);

    static void injectLinkOpener(WebpagesFragment fragment, LinkResolver linkOpener) {
        fragment.linkOpener = linkOpener;
    }

    static void injectHostProvider(WebpagesFragment fragment, HostProvider hostProvider) {
        fragment.hostProvider = hostProvider;
    }
}
