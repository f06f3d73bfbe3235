package start

import android.os.Looper
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.features.authentication.AuthenticatorActivity
import com.calvinor.android.features.authentication.LaunchFragment
import device.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The start: the application that the manifest names runs its onCreate through the component, and
 * the launcher that the manifest names shows its first screen (signed out, the onboarding).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CalviNorApplication::class)
class StartTest {

    companion object {
        @BeforeClass @JvmStatic
        fun device() = AndroidKeyStoreProvider.install()
    }

    @Test
    fun theApplicationStartsThroughTheGraphAndTheLauncherShowsTheOnboarding() {
        val application = RuntimeEnvironment.getApplication() as CalviNorApplication
        assertEquals(CalviNorApplication::class.java.name, application.applicationInfo.className)
        // onCreate ran with the fields that the component injects
        assertTrue(application.workManagerConfiguration.workerFactory === application.workerFactory)

        val launch = application.packageManager.getLaunchIntentForPackage(application.packageName)!!
        assertEquals(AuthenticatorActivity::class.java.name, launch.component!!.className)
        val activity = Robolectric.buildActivity(AuthenticatorActivity::class.java, launch).setup().get()
        val deadline = System.currentTimeMillis() + 10_000
        while (activity.supportFragmentManager.findFragmentByTag("frag:onboarding") == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(activity.supportFragmentManager.findFragmentByTag("frag:onboarding") is LaunchFragment)
    }
}
