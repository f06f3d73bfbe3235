package valdenor;

import com.calvinor.android.features.valdenor.screen.ValdeNorFragment;

/**
 * Injection entry point of ValdeNorFragment: its Hilt base casts the component to this type.
 */
public interface ValdeNorFragmentComponent {
    void injectValdeNorFragment(ValdeNorFragment valdeNorFragment);
}
