/*
 * Runs the comment editor of content c1 against a local BackendServer. Responses for each path are
 * registered before the editor opens, and the whole attach flow is then driven through real views.
 * Each await retries its probe, most of which first advance the main looper by one 16 ms frame so
 * that replies and posted UI work get to run, until the predicate accepts the value, with 10_000
 * as its limit. The picker is started by hand from the intent the editor asked to start for a
 * result, and its result is fed back with receiveResult. The test ends when the editor's document
 * list shows the picked file's name.
 */
package com.calvinor.android.features.attachment

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.helpers.await
import app.helpers.keepSession
import app.helpers.put
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.R
import com.calvinor.android.features.contentlegacy.SaveContentCommentActivity
import device.AndroidKeyStoreProvider
import java.time.Duration
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendServer

/**
 * Job 58 from the start: signed in through the component's own stores, the comment editor of a content (as its
 * details open it) attaches a document: attach, File and Browse files open the media picker on the content's
 * instance, whose provider category lists the documents that the back-end stand-in holds under its path; the
 * document picked and inserted shows in the comment.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CalviNorApplication::class)
class AttachDocumentFromStartTest {
    /**
     * Runs once before the class's tests, so the keystore provider is in place before the
     * application's session is used.
     */
    companion object {
        @BeforeClass @JvmStatic
        fun device() = AndroidKeyStoreProvider.install()
    }

    /**
     * Port 0 lets the server pick a free port; baseUrl() reports the address that results.
     */
    private val backend = BackendServer.start(0)
    private val app = RuntimeEnvironment.getApplication() as CalviNorApplication

    /**
     * Stopped after each test, so its port is released.
     */
    @After
    fun stop() = backend.stop()

    @Test
    fun aDocumentOfTheLibraryIsPickedIntoTheComment() {
        backend.put("/v1/content/items/c1", """{"id":"c1","instance":"i1"}""")
        // A single provider with one pickable category, LIBRARY, rooted at /library. The picker
        // lists it as Library, and its documents sit under that path.
        backend.put(
            "/v1/document/provider/list",
            """{"providers":[{"id":"local","categories":[{"id":"LIBRARY","canPick":true,"rootPath":"/library"}]}]}""",
        )
        // The document's path lies under the category root, and its content url points back at the
        // same server.
        backend.put(
            "/v1/document/items/library/d1",
            """{"id":"d1","docPath":"/library/d1","name":{"en":"Budget.pdf"},"properties":{"drillable":false},
                "content":[{"lang":"en","mimeType":"application/pdf","name":"Budget.pdf","url":"${backend.baseUrl()}/files/d1"}]}""",
        )
        // The session is kept against this server before the editor is built, so the editor's
        // requests go to it.
        app.keepSession(backend.baseUrl())
        val editor = Robolectric.buildActivity(
            SaveContentCommentActivity::class.java,
            SaveContentCommentActivity.createIntent(app, null, "c1", "i1", null, null),
        ).setup().get()

        val attach = editor.requireViewById<View>(R.id.save_comment_attach_item)
        // If the File row is not shown yet, the probe clicks attach and yields null through also.
        // Attach is therefore pressed again on each empty poll until the sheet appears.
        await(10_000, { frame(); sheetRow(editor, "File") ?: null.also { attach.performClick() } }) { it != null }!!.performClick()
        await(10_000, { frame(); sheetRow(editor, "Browse files") }) { it != null }!!.performClick()

        // nextStartedActivityForResult takes the recorded start off the queue, so this polls until
        // the editor has asked for the picker.
        val request = await(10_000, { frame(); shadowOf(editor).nextStartedActivityForResult }) { it != null }
        // The picker is built from the editor's own intent, so it opens on the content's instance.
        val picker = Robolectric.buildActivity(MediaPickerActivity::class.java, request.intent).setup().get()
        await(10_000, { frame(); row(picker.window.decorView, "Library") }) { it != null }!!.performClick()
        await(10_000, { frame(); row(picker.window.decorView, "Budget.pdf") }) { it != null }!!.performClick()
        // The probe returns the insert button every time, and the predicate waits until it is
        // enabled after a document is picked.
        await(10_000, { frame(); picker.requireViewById<View>(R.id.insert_button) }) { it.isEnabled }.performClick()

        await(10_000, { picker.isFinishing }) { it }
        // The picker's result code and data are delivered to the editor against the request's
        // intent.
        shadowOf(editor).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        await(10_000, { frame(); shows(editor.findViewById(R.id.save_comment_document_files), "Budget.pdf") }) { it }
    }

    /**
     * Advances the main looper's clock by 16 ms and runs whatever becomes due in that time.
     */
    private fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))

    /** The row of a shown bottom sheet (the activity's or its fragments') whose text is [text]. */
    private fun sheetRow(activity: FragmentActivity, text: String): View? =
        (activity.supportFragmentManager.fragments + activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments })
            .filterIsInstance<DialogFragment>().mapNotNull { it.dialog?.window?.decorView }.firstNotNullOfOrNull { row(it, text) }

    /** The innermost clickable view under [root] that shows [text]. */
    private fun row(root: View?, text: String): View? {
        // A plain view matches only itself. A group searches its children depth first before
        // testing itself, so the innermost clickable match wins over its parents.
        if (root !is ViewGroup) return root?.takeIf { it.isClickable && shows(it, text) }
        root.children.forEach { child -> row(child, text)?.let { return it } }
        return root.takeIf { it.isClickable && shows(it, text) }
    }

    /**
     * True when the view is a TextView with exactly this text, or when any descendant is.
     */
    private fun shows(view: View?, text: String): Boolean =
        (view as? TextView)?.text?.toString() == text || (view as? ViewGroup)?.children?.any { shows(it, text) } == true
}
