/*
 * Runs the full-screen image gallery activity under Robolectric with an injector built from JDK
 * dynamic proxies over Hilt's retained and activity component interfaces. The retained graph hands
 * out activityComponent, whose inject sets the gallery's image loader and a ScreenRecorder that
 * writes into tracked. The test opens the gallery on index 1 of three URLs, lays out the window
 * and checks the page shown and the one screen event, then scrolls to the last image, recreates
 * the activity and checks that it comes back on that image.
 */
package com.calvinor.android.features.attachment

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics3.AnalyticsEvent2
import app.base.InjectingApplication
import app.documentlist.ImageGalleryInjector
import app.helpers.ScreenRecorder
import coil.ImageLoader
import com.calvinor.android.R
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy
import java.time.Duration

/**
 * Job 26, images full screen: the gallery opens on the image it is given among all of them,
 * reports the screen and keeps the image the user paged to across a recreation.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class ImageFullscreenGalleryActivityTest {

    /**
     * Collects each analytics event the gallery reports, in order.
     */
    private val tracked = mutableListOf<AnalyticsEvent2>()

    /**
     * The generated graph's part that the gallery reaches: its retained and activity components and
     * its injector (the retained component's entry point is package-private in Hilt, so a proxy).
     */
    private val graph: Any = component(
        Class.forName("dagger.hilt.android.internal.managers.ActivityRetainedComponentManager\$ActivityRetainedComponentBuilderEntryPoint"),
        ActivityRetainedComponentBuilder::class.java, ActivityRetainedComponent::class.java,
        ActivityComponentManager.ActivityComponentBuilderEntryPoint::class.java, GeneratedComponent::class.java,
    )
    /**
     * The activity component, handed out by the retained graph's activityComponentBuilder and
     * injecting the gallery through its inject method.
     */
    private val activityComponent: Any = component(
        ActivityComponentBuilder::class.java, ActivityComponent::class.java, ImageGalleryInjector::class.java, GeneratedComponent::class.java,
    )

    /**
     * Every call is answered by method name; equals, hashCode and toString are answered here as
     * well, because a proxy sends them through this handler too. Any other method throws with its
     * name, so an unexpected call fails the test at once.
     */
    private fun component(vararg interfaces: Class<*>): Any =
        Proxy.newProxyInstance(javaClass.classLoader, interfaces) { proxy, method, arguments ->
            when (method.name) {
                "inject" -> inject(arguments[0] as ImageFullscreenGalleryActivity)
                "activityComponentBuilder" -> activityComponent
                "retainedComponentBuilder", "savedStateHandleHolder", "activity", "build" -> proxy
                "hashCode" -> 0
                "equals" -> proxy === arguments[0]
                "toString" -> "graph"
                else -> throw UnsupportedOperationException(method.name)
            }
        }

    /**
     * Sets the gallery's injected fields directly, on each creation, including after a recreation.
     */
    private fun inject(activity: ImageFullscreenGalleryActivity) {
        activity.imageLoader = ImageLoader.Builder(activity).build()
        activity.analyticsListener = ScreenRecorder(tracked)
    }

    @Test
    fun theGalleryOpensOnTheGivenImageAndKeepsItAcrossARecreation() {
        val application = RuntimeEnvironment.getApplication() as InjectingApplication
        application.injector = graph
        val urls = listOf("https://cell.example/a.png", "https://cell.example/b.png", "https://cell.example/c.png")
        // The gallery is asked to open at index 1 of the three URLs.
        val intent = ImageFullscreenGalleryActivity.newIntent(application, 1, urls)

        val controller = Robolectric.buildActivity(ImageFullscreenGalleryActivity::class.java, intent).setup()
        // The window is laid out by hand before its list's visible positions are read.
        val list = layOut(controller.get())
        assertEquals(3, list.adapter!!.itemCount)
        // Item 1 is the first completely visible item, so the gallery opened on the image it was
        // given rather than on the first one.
        assertEquals(1, (list.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition())
        // Setup reports exactly one ImageGallery screen event.
        assertEquals(listOf<AnalyticsEvent2>(AnalyticsEvent2.ImageGallery), tracked)

        // The user pages on to the last image; a recreated gallery comes back on it, not on the one it was opened with.
        list.smoothScrollToPosition(2)
        // Idling 3 seconds of looper time lets the smooth scroll finish, so index 2 is settled
        // before the state is saved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // recreate destroys the activity and builds a new one from its saved state; the proxies
        // inject the new instance again.
        val recreated = layOut(controller.recreate().get())
        // Position 2, not the 1 the intent named, shows that the paged-to image wins over the
        // intent's start index.
        assertEquals(2, (recreated.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition())
        assertEquals(3, recreated.adapter!!.itemCount)
    }

    /**
     * Measures and lays the decor view out at exactly 1080 by 1920, so the RecyclerView has a size
     * and binds its items.
     */
    private fun layOut(activity: ImageFullscreenGalleryActivity): RecyclerView {
        val root = activity.window.decorView
        root.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
        )
        root.layout(0, 0, 1080, 1920)
        // Throws if the layout has no imageList view.
        return activity.requireViewById(R.id.imageList)
    }
}
