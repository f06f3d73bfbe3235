package com.calvinor.android.features.social.userlike.ui;

/**
 * Injection entry point of UserLikeListBottomSheetFragment: its Hilt base casts the component to this type.
 */
public interface UserLikeListBottomSheetFragment_GeneratedInjector {
    void injectUserLikeListBottomSheetFragment(UserLikeListBottomSheetFragment userLikeListBottomSheetFragment);
}
