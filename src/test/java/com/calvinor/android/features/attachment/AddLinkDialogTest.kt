/*
 * Shows the add-link dialog in an activity whose component is the test's Graph. Graph injects only
 * EnglishLanguages, as the dialog's context provider. The test types into the dialog's input and
 * presses confirm twice, while the listener collects each language and address pair. The first
 * text, which is not a web address, must add nothing, set an error on the input layout and leave
 * confirm disabled. The second, a full https address, must produce exactly one pair under "en" and
 * dismiss the dialog.
 */
package com.calvinor.android.features.attachment

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import app.base.InjectingApplication
import app.documentlist.AddLinkDialogInjector
import app.helpers.EnglishLanguages
import com.calvinor.android.R
import com.calvinor.android.app.BaseActivity
import com.google.android.material.textfield.TextInputLayout
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Job 58, attaching a link, through the add-link dialog as the component injects it: text that is no
 * web address keeps the dialog open with an error, and a web address is handed on under the user's
 * language.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class AddLinkDialogTest {

    /**
     * The activity's component is Graph, so the dialog shown in it is injected by Graph.
     */
    class Host : BaseActivity(), GeneratedComponentManager<Any> {
        override fun generatedComponent(): Any = Graph
    }

    /** The generated graph's part that the dialog reaches, injecting through its members injector. */
    object Graph : FragmentComponentManager.FragmentComponentBuilderEntryPoint, FragmentComponentBuilder,
        FragmentComponent, FragmentGetContextFix.FragmentGetContextFixEntryPoint, AddLinkDialogInjector,
        GeneratedComponent {
        override fun fragmentComponentBuilder() = this
        override fun fragment(fragment: Fragment) = this
        override fun build() = this
        override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
        /**
         * The context provider is the only member the dialog receives.
         */
        override fun inject(addLinkDialogFragment: AddLinkDialogFragment) =
            AddLinkDialogFragmentMembersInjector.injectContextProvider(addLinkDialogFragment, EnglishLanguages)
    }

    /**
     * The injector is set while the test instance is being constructed, before the host activity
     * is built.
     */
    private val context = RuntimeEnvironment.getApplication().apply { (this as InjectingApplication).injector = Graph }

    @Test
    fun onlyAWebAddressIsHandedOnUnderTheUsersLanguage() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val dialog = AddLinkDialogFragment.newInstance(null)
        val links = mutableListOf<Pair<String, String>>()
        // The listener is set before the dialog is shown, so every confirm reaches the links list.
        dialog.setListener { languageCode, url -> links += languageCode to url }
        // showNow commits synchronously, so requireView works on the next line.
        dialog.showNow(host.supportFragmentManager, "add-link")
        val view = dialog.requireView()
        val input = view.requireViewById<EditText>(R.id.link_input)
        val confirm = view.requireViewById<View>(R.id.confirm_button)

        input.setText("not a link")
        confirm.performClick()
        assertTrue(links.isEmpty())
        // The error is read from the surrounding TextInputLayout, not from the EditText.
        assertNotNull(view.requireViewById<TextInputLayout>(R.id.link_layout).error)
        assertFalse(confirm.isEnabled)

        input.setText("https://example.com/page")
        confirm.performClick()
        assertEquals(listOf("en" to "https://example.com/page"), links)
        // Runs the dismissal transaction so that isAdded reflects it.
        host.supportFragmentManager.executePendingTransactions()
        assertFalse(dialog.isAdded)
    }
}
