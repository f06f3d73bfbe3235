// Stand-in: Firebase Dynamic Links is not served here (and its service is closed). A dynamic link
// in its long form carries the deep link in its "link" query parameter; this reads it from the
// intent's data, with no server to resolve short links.
package com.google.firebase.dynamiclinks

import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase

class PendingDynamicLinkData(val link: Uri?)

class FirebaseDynamicLinks private constructor() {

    /** The pending link of [intent], or null when its data is no dynamic link. */
    fun getDynamicLink(intent: Intent): Task<PendingDynamicLinkData?> {
        val deepLink = intent.data?.takeIf { it.isHierarchical }?.getQueryParameter("link")
        return Tasks.forResult(deepLink?.let { PendingDynamicLinkData(Uri.parse(it)) })
    }

    companion object {
        internal val instance = FirebaseDynamicLinks()
    }
}

val Firebase.dynamicLinks: FirebaseDynamicLinks
    get() = FirebaseDynamicLinks.instance
