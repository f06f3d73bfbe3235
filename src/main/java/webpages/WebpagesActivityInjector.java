package webpages;

import com.calvinor.android.features.webpages.screen.WebpagesActivity;

/**
 * Injection entry point of WebpagesActivity: its Hilt base casts the component to this type.
 */
public interface WebpagesActivityInjector {
    void inject(WebpagesActivity webpagesActivity);
}
