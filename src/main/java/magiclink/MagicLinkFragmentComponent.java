package magiclink;

import com.calvinor.android.features.magiclink.screen.main.MagicLinkFragment;

/**
 * Injection entry point of MagicLinkFragment: its Hilt base casts the component to this type.
 */
public interface MagicLinkFragmentComponent {
    void injectMagicLinkFragment(MagicLinkFragment magicLinkFragment);
}
