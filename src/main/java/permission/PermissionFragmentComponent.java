package permission;

import com.calvinor.android.features.permission.ui.PermissionBottomSheetFragment;

/**
 * Injection entry point of PermissionBottomSheetFragment: its Hilt base casts the component to this type.
 */
public interface PermissionFragmentComponent {
    void injectPermissionBottomSheetFragment(PermissionBottomSheetFragment permissionBottomSheetFragment);
}
