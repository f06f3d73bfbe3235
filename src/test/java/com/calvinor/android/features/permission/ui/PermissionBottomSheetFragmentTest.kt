/*
 * Shows PermissionBottomSheetFragment, with injection turned off, in a themed FragmentActivity and
 * clicks its Compose buttons through the semantics tree. The application answers Hilt's
 * fragment-attach lookup with an empty flag set, so attaching does not need the real component.
 * The first click must produce a system request for POST_NOTIFICATIONS. After the permission is
 * granted through Robolectric's shadow, the second click must report true to the callback and
 * remove the sheet.
 */
package com.calvinor.android.features.permission.ui

import android.Manifest
import android.app.Application
import android.os.Looper
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import com.calvinor.android.R
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job 15: the permission sheet asks the system for the permission on its primary action; its
 * secondary action reports the state it finds and closes the sheet.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PermissionBottomSheetFragmentTest.HiltFlagsApplication::class)
class PermissionBottomSheetFragmentTest {

    /** Answers only the entry point that Hilt's fragment base reads on attach (the app's component is still off). */
    class HiltFlagsApplication : Application(), GeneratedComponentManager<Any> {
        override fun generatedComponent(): Any = object : FragmentGetContextFix.FragmentGetContextFixEntryPoint, GeneratedComponent {
            override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
        }
    }

    /** The sheet without Hilt's injection, which needs the application's component (still off). */
    class UninjectedSheet : PermissionBottomSheetFragment() {
        override fun inject() = Unit
    }

    @Test
    fun theSheetAsksForThePermissionAndItsSecondActionReportsAndCloses() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set before setup runs onCreate, so the sheet's views inflate with the app's
        // theme attributes.
        controller.get().setTheme(R.style.Theme_CalviNor)
        val activity = controller.setup().get()
        val results = mutableListOf<Boolean>()
        val sheet = UninjectedSheet().apply {
            // The arguments come from newInstance, so the sheet reads the permission as the app
            // passes it, while the fragment itself is the uninjected subclass.
            arguments = PermissionBottomSheetFragment.newInstance(Manifest.permission.POST_NOTIFICATIONS).arguments
            permissionCallback = object : PermissionBottomSheetFragment.PermissionCallback {
                override fun onResult(isGranted: Boolean) { results += isGranted }
                override fun onDismissed() = Unit
            }
        }
        sheet.show(activity.supportFragmentManager, "permission")
        // Idling commits the show transaction so the sheet's view exists before click looks for
        // it.
        shadowOf(Looper.getMainLooper()).idle()

        click(sheet, "Allow")
        // Robolectric's shadow activity keeps the last permission request, showing that Allow
        // asked for exactly POST_NOTIFICATIONS.
        assertEquals(
            listOf(Manifest.permission.POST_NOTIFICATIONS),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList(),
        )

        // The grant comes before the second click, so the state the sheet finds is granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        click(sheet, "Not now")
        // Exactly one result, true: Allow reported nothing, and Not now reported the granted state
        // it found.
        assertEquals(listOf(true), results)
        assertFalse(sheet.isAdded)
    }

    /**
     * Invokes the first node that both carries the exact text and has an OnClick action. A node
     * with the text but no click action does not match, nor does a clickable parent without the
     * text. first throws if nothing matches.
     */
    private fun click(sheet: PermissionBottomSheetFragment, text: String) {
        val composeView = sheet.requireView().requireViewById<ComposeView>(R.id.compose_view)
        // The ComposeView's first child is its Compose root, which exposes the semantics owner.
        val root = composeView.getChildAt(0) as ViewRootForTest
        flatten(root.semanticsOwner.rootSemanticsNode).first { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } &&
                node.config.getOrNull(SemanticsActions.OnClick) != null
        }.config[SemanticsActions.OnClick].action?.invoke()
        // Idling runs whatever the click posted, such as the dismissal, before the caller checks
        // results.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Pre-order: the node first, then each child's subtree in child order, which decides the match
     * first picks.
     */
    private fun flatten(node: SemanticsNode): List<SemanticsNode> =
        listOf(node) + node.children.flatMap { flatten(it) }
}
