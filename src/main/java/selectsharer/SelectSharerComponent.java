package selectsharer;

import com.calvinor.android.features.garrilio.ui.selectsharer.SelectSharerProviderBottomSheetFragment;

/**
 * Injection entry point of SelectSharerProviderBottomSheetFragment: its Hilt base casts the component to this type.
 */
public interface SelectSharerComponent {
    void injectSelectSharerProviderBottomSheetFragment(SelectSharerProviderBottomSheetFragment selectSharerProviderBottomSheetFragment);
}
