/*
 * Shows SelectSharerProviderBottomSheetFragment inside a minimal Host activity and reads the
 * labels of its list rows. host() gives the sample owner a chosen set of social network settings
 * for its organisation and installs an injector that provides only the fragment context entry
 * point. It also hands the activity an OwnerUseCase before setup. Host's generated component
 * builds an Injector that injects nothing, so the sheet uses only what the test sets on it after
 * createForShareableContent: the content and, in the first test, a recording sharing policy. The
 * first test taps the first row and checks what the policy was asked and whether the sheet is
 * still added. The second checks how the label list changes when a package is installed.
 */
package com.calvinor.android.features.garrilio.ui.selectsharer

import android.content.pm.PackageInfo
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.base.InjectingApplication
import app.customer.SocialNetworkSetting
import app.helpers.Dispatchers
import app.helpers.showListIn
import app.helpers.unused
import app.share.ResolvedSocialNetwork
import app.share.ShareableContent
import app.share.ShareableMedia
import app.time.Timestamp
import app.util3.LocalizedString
import com.calvinor.android.app.BaseActivity
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.managers.FragmentComponentManager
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
import selectsharer.SelectSharerComponent

/**
 * Job 56, picking a network for a dashboard item: the sheet offers the networks that the
 * organisation has active and supports and that the content enables, then "More"; a tapped network
 * goes to the dashboard's sharing policy, and the sheet closes when the policy leaves it to another
 * screen. Images go to Instagram only when its app is on the device.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class SelectSharerProviderBottomSheetFragmentTest {

    /** The dashboard's screen as the generated graph makes it; the component injects the sheet with nothing. */
    class Host : BaseActivity(), GeneratedComponentManager<Any> {
        /**
         * The activity's generated component can only build fragment components, and each build
         * returns a new Injector.
         */
        override fun generatedComponent(): Any = object : FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
            override fun fragmentComponentBuilder() = object : FragmentComponentBuilder {
                override fun fragment(fragment: Fragment) = this
                override fun build(): FragmentComponent = Injector()
            }
        }
    }

    /**
     * Injection does nothing here, so shareableContent and sharingPolicy keep whatever values the
     * test assigns after the fragment is created.
     */
    class Injector : FragmentComponent, SelectSharerComponent {
        override fun injectSelectSharerProviderBottomSheetFragment(selectSharerProviderBottomSheetFragment: SelectSharerProviderBottomSheetFragment) = Unit
    }

    /**
     * Every text in these tests is English, with no third value.
     */
    private fun text(value: String) = LocalizedString("en", value, null)

    /**
     * Only the organisation's socialNetworkSettings change between calls; every other part of the
     * sample owner stays the same. The environment is set on the unstarted activity so that it is
     * already there when setup runs onCreate.
     */
    private fun host(vararg settings: SocialNetworkSetting): Host {
        val sample = InMemoryOwnerSources.sampleOwner()
        val owner = sample.copy(organization = sample.organizationInfo.copy(socialNetworkSettings = settings.toList()))
        val session = InMemoryOwnerSources(owner, InMemoryOwnerSources.sampleToken())
        (RuntimeEnvironment.getApplication() as InjectingApplication).injector =
            object : FragmentGetContextFix.FragmentGetContextFixEntryPoint, GeneratedComponent {
                override fun getDisableFragmentGetContextFix() = emptySet<Boolean>()
            }
        val controller = Robolectric.buildActivity(Host::class.java)
        controller.get().environment = OwnerUseCase(Dispatchers, session.owners, session.tokens, unused(), unused())
        return controller.setup().get()
    }

    /**
     * showListIn puts the sheet into the host under the given tag. Labels are read in child order
     * from the list's laid-out children, so only the rows that were laid out are counted.
     */
    private fun labels(sheet: SelectSharerProviderBottomSheetFragment, host: Host, tag: String): List<String> {
        val list = sheet.showListIn(host, tag)
        return (0 until list.childCount).map {
            list.getChildAt(it).requireViewById<TextView>(app.R.id.async_list_item_label).text.toString()
        }
    }

    @Test
    fun theSheetOffersTheNetworksActiveForTheOrganisationAndTheContentAndHandsTheTappedOneToThePolicy() {
        // The organisation has linkedin and facebook active and twitter inactive. The content
        // enables all three, yet the expected labels are only LinkedIn and More.
        val host = host(
            SocialNetworkSetting("linkedin", true, null),
            SocialNetworkSetting("twitter", false, null),
            SocialNetworkSetting("facebook", true, null),
        )
        val content = ShareableContent.Link(
            id = "s1", createdAt = Timestamp.of(0), canShare = true, isActive = true, socialNetworks = null,
            program = null, suggestedComment = text("We are hiring"),
            resolvedSocialNetworks = listOf("linkedin", "twitter", "facebook").map { ResolvedSocialNetwork(it, true, null) },
            title = text("Open positions"), topics = emptyList(), url = null,
            shareableUrl = text("https://example.org/jobs"), contentInternalId = null, description = null, imageUrl = null,
        )
        // Each canShareTo call is recorded as "contentId:networkId", so the test can see which
        // network the tap reached and how often.
        val asked = mutableListOf<String>()
        val sheet = SelectSharerProviderBottomSheetFragment.createForShareableContent(content).apply {
            shareableContent = content
            sharingPolicy = object : SelectSharerProviderBottomSheetFragment.SharingPolicy {
                override fun canShareTo(shareableContent: ShareableContent, socialNetworkId: String): Boolean {
                    asked += "${shareableContent.id}:$socialNetworkId"
                    // Returning false here is the case in which the tap leaves the sheet no longer
                    // added.
                    return false
                }

                override fun canShareAll(shareableContent: ShareableContent) = true
            }
        }

        assertEquals(listOf("LinkedIn", "More"), labels(sheet, host, "frag:selectSocialNetwork"))

        (sheet.statefulView.dataView as RecyclerView).getChildAt(0).performClick()
        // Idling the main looper runs the posted click handling and the fragment's removal before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("s1:linkedin"), asked)
        assertFalse(sheet.isAdded)
    }

    @Test
    fun imagesAreOfferedToInstagramOnlyWhenItsAppIsInstalled() {
        val host = host(SocialNetworkSetting("linkedin", true, null))
        // The content enables two networks, but the organisation has only linkedin active. The
        // image list holds one item of type "image".
        val images = ShareableContent.MediaList(
            id = "s2", createdAt = Timestamp.of(0), canShare = true, isActive = true, socialNetworks = null,
            program = null, suggestedComment = null,
            resolvedSocialNetworks = listOf("linkedin", "instagram").map { ResolvedSocialNetwork(it, true, null) },
            title = text("Team day"), topics = emptyList(), mediaList = listOf(ShareableMedia("https://example.org/1.jpg", "image", null)),
        )
        // A fresh sheet is made for each check, because each one is added to the same host under
        // its own tag.
        fun sheet() = SelectSharerProviderBottomSheetFragment.createForShareableContent(images).apply { shareableContent = images }

        assertEquals(listOf("LinkedIn", "More"), labels(sheet(), host, "without"))

        // Installing the package in the shadow package manager changes only the device. The next
        // sheet then shows a third label between LinkedIn and More.
        shadowOf(host.packageManager).installPackage(PackageInfo().apply { packageName = "com.instagram.android" })
        assertEquals(listOf("LinkedIn", "Instagram", "More"), labels(sheet(), host, "with"))
    }
}
