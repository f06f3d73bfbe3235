/*
 * Checks that SelectLanguageActivity lists each distinct locale from the provider's
 * availableLocales once, under its own display name and in name order, with the intent's en-GB row
 * checked. It also checks that clicking the German row finishes the activity with RESULT_OK and
 * the extras de and DE. Screen's inject binds the activity to the Locales provider, and the test
 * reads the Compose semantics tree straight from the activity's content view instead of using a
 * compose test rule.
 */
package com.calvinor.android.features.post.ui.save

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.base.InjectingApplication
import app.helpers.LanguageCode
import app.helpers.LanguageProvider
import app.helpers.activityGraph
import app.post4.SelectLanguageBinder
import app.post4.SelectLanguageInjector
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.internal.GeneratedComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Locale

/**
 * Job 21, the post's language: the screen lists each locale once under its own name, the current
 * one checked, and a tapped row is the language and country handed back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class SelectLanguageActivityTest {

    /** The device's locales as the provider gives them, one twice. */
    object Locales : LanguageProvider {
        override val languages = listOf(LanguageCode("en", "GB"))
        override val defaultLanguage = LanguageCode("en", "GB")
        override val locales = listOf(Locale.UK)
        override val expandedLocaleLanguages = languages
        /**
         * Locale.GERMANY and Locale("de", "DE") are equal, so these four entries must produce
         * three rows. France comes first here but last in the expected list, so the screen's order
         * is its own.
         */
        override val availableLocales = listOf(Locale.FRANCE, Locale.UK, Locale.GERMANY, Locale("de", "DE"))
        override fun refresh() = Unit
    }

    /** The graph down to the screen's injector, which sets the provider as the component does. */
    private fun graph(): Any = activityGraph { Screen() }

    /**
     * Injection hands the activity this fixed provider through the binder and does nothing else.
     */
    class Screen : ActivityComponent, GeneratedComponent, SelectLanguageInjector {
        override fun inject(selectLanguageActivity: SelectLanguageActivity) =
            SelectLanguageBinder.bind(selectLanguageActivity, Locales)
    }

    @Test
    fun eachLocaleIsListedOnceTheCurrentCheckedAndATappedRowIsHandedBack() {
        (RuntimeEnvironment.getApplication() as InjectingApplication).injector = graph()
        // The intent carries en-GB as the current language, which is the row expected to be
        // checked.
        val intent = SelectLanguageActivity.createIntent(RuntimeEnvironment.getApplication(), LanguageCode("en", "GB"))
        val controller = Robolectric.buildActivity(SelectLanguageActivity::class.java, intent).setup()
        // Idling lets the first composition finish before the tree is read.
        shadowOf(Looper.getMainLooper()).idle()

        val content = requireNotNull(controller.get().findViewById<ViewGroup>(android.R.id.content))
        // The content view's first child is the ComposeView, whose first child is the Compose root
        // that exposes the semantics owner.
        val root = (content.getChildAt(0) as ComposeView).getChildAt(0) as ViewRootForTest
        // The unmerged tree keeps each Text node separate instead of folding it into its clickable
        // row.
        val nodes = flatten(root.semanticsOwner.unmergedRootSemanticsNode)
        val texts = nodes.flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
        assertTrue("Select language" in texts)
        // List minus removes one occurrence of the title, leaving the row names in screen order.
        assertEquals(
            listOf("Deutsch (Deutschland)", "English (United Kingdom)", "Français (France)"),
            texts - "Select language"
        )
        // Only the radio nodes carry the Selected property. False, true, false in row order means
        // only the English row is checked.
        val radios = nodes.filter { it.config.getOrNull(SemanticsProperties.Selected) != null }
        assertEquals(listOf(false, true, false), radios.map { it.config[SemanticsProperties.Selected] })

        // The text node is found first, then the node that has it as a direct child, and that
        // parent's OnClick is invoked, because the row and not its text holds the click action.
        nodes.first { it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == "Deutsch (Deutschland)" } }
            .let { text -> nodes.first { node -> node.children.any { it.id == text.id } } }
            .config[SemanticsActions.OnClick].action?.invoke()
        shadowOf(Looper.getMainLooper()).idle()

        val result = shadowOf(controller.get())
        assertTrue(controller.get().isFinishing)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The German row is handed back as its language and country in two separate extras.
        assertEquals("de", result.resultIntent.getStringExtra(SelectLanguageActivity.EXTRA_SELECTED_LANGUAGE))
        assertEquals("DE", result.resultIntent.getStringExtra(SelectLanguageActivity.EXTRA_SELECTED_COUNTRY))
    }

    /**
     * Collects the node and all its descendants in depth-first preorder.
     */
    private fun flatten(node: SemanticsNode): List<SemanticsNode> =
        listOf(node) + node.children.flatMap { flatten(it) }
}
