package com.calvinor.android.features.stream.screen.contentlist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.spotlight.StreamId
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hosts the contents of one stream; the fragment draws its own top bar and finishes this activity
 * when it navigates up.
 */
@AndroidEntryPoint
class StreamContentListActivity : Hilt_StreamContentListActivity() {

    companion object {
        private const val EXTRA_STREAM_ID = "com.calvinor.android.extra.streamId"

        @JvmStatic
        fun createIntent(context: Context, streamId: StreamId): Intent =
            Intent(context, StreamContentListActivity::class.java).putExtra(EXTRA_STREAM_ID, streamId.value)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // After recreation the fragment manager restores the tagged fragment, so it is added once.
        if (supportFragmentManager.findFragmentByTag("frag:streamContentList") == null) {
            val streamId = StreamId(requireNotNull(intent.getStringExtra(EXTRA_STREAM_ID)))
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, StreamContentListFragment.newInstance(streamId), "frag:streamContentList")
                .commit()
        }
    }
}
