/*
 * Shows one user's profile details. newIntent packs the user id and organization id as extras, and
 * onCreate reads both back to host a UserProfileDetailsFragment for them under a fixed tag.
 */
package com.calvinor.android.features.user.directory

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calvinor.android.R
import kotlin.jvm.JvmStatic

class UserProfileDetailsActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = intent
        // requireNotNull throws if either extra is absent, so this activity must be started with
        // both extras set, as newIntent does.
        val userId = requireNotNull(intent.getStringExtra("com.calvinor.android.extra.USER_ID"))
        val orgaId = requireNotNull(intent.getStringExtra("com.calvinor.android.extra.ORGANIZATION_ID"))
        val fragmentManager = supportFragmentManager
        val tag = "frag:userProfileDetails"
        // Looking the tag up first reuses a fragment the fragment manager restored after
        // recreation, so a second copy is not added on top.
        var fragment = fragmentManager.findFragmentByTag(tag) as UserProfileDetailsFragment?
        if (fragment == null) {
            fragment = UserProfileDetailsFragment.newInstance(userId, orgaId)
            fragmentManager.beginTransaction()
                    .add(R.id.content, fragment, tag)
                    .commit()
        }
    }

    companion object {

        @JvmStatic
        fun newIntent(context: Context,
                      userId: String,
                      organizationId: String): Intent {
            // These keys must match the ones read in onCreate.
            return Intent(context, UserProfileDetailsActivity::class.java)
                    .putExtra("com.calvinor.android.extra.USER_ID", userId)
                    .putExtra("com.calvinor.android.extra.ORGANIZATION_ID", organizationId)
        }
    }
}
