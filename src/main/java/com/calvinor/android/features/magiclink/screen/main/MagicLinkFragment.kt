package com.calvinor.android.features.magiclink.screen.main

/**
 * The sign-in screen's one-time link step: the authenticator shows it for its LoginOtp state.
 * Its request and verify view models (the component's magic link factories) stand nowhere yet,
 * so it holds only what its callers use.
 */
class MagicLinkFragment : Hilt_MagicLinkFragment() {

    companion object {
        fun newInstance(): MagicLinkFragment = MagicLinkFragment()
    }
}
