package com.calvinor.android.features.history.screen.main

import com.calvinor.android.app.BaseFragment

/**
 * The history screen's body, which HistoryActivity adds to its container while the history is
 * shown. Nothing in the tree says what it shows, so it holds only what its callers use: the
 * activity's newInstance (the component's injection of it is empty).
 */
class HistoryFragment : BaseFragment() {

    companion object {
        fun newInstance(): HistoryFragment = HistoryFragment()
    }
}
