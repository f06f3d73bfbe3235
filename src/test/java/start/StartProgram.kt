package start

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import app.config5.EndpointServiceFactory
import com.calvinor.android.CalviNorApplication
import device.AndroidKeyStoreProvider
import server.BackendServer
import java.io.File

/**
 * The start command (not one of the tests: run it with
 * `mvn -B test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false`): Robolectric creates
 * the application that the manifest names and runs its onCreate, the back-end stand-in is started
 * on a free port and on the login host (which the run's hosts file points at this machine), the
 * manifest's content providers are created, and the activity that the manifest names as the
 * launcher is created, started and resumed. What its screen shows is written to app/target/start:
 * screen.png (drawn with Robolectric's native graphics) and screen.txt (the view tree).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CalviNorApplication::class)
class StartProgram {

    companion object {
        /** The device's key store, which the application's encrypted preferences open, stands in before the start. */
        @BeforeClass @JvmStatic
        fun device() = AndroidKeyStoreProvider.install()
    }

    @Test
    fun start() {
        val application = RuntimeEnvironment.getApplication()
        val backend = BackendServer.start(0).serveLoginHost(EndpointServiceFactory.getProvider(application).loginHost)
        try {
            val out = File(System.getProperty("start.out", "target/start")).apply { mkdirs() }
            val report = StringBuilder()
            report.append("application: ${application.javaClass.name}\n")
            report.append("back end: ${backend.baseUrl()}\n")

            createProviders(application)
            val launch = application.packageManager.getLaunchIntentForPackage(application.packageName)
            if (launch?.component == null) {
                report.append("the manifest names no launcher activity\n")
            } else {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(launch.component!!.className) as Class<out Activity>
                val activity = Robolectric.buildActivity(type, launch).setup().get()
                // The screen's store runs on its executor and posts its state: wait (10 s at most)
                // until the launcher shows a fragment.
                val deadline = System.currentTimeMillis() + 10_000
                do {
                    Thread.sleep(10)
                    shadowOf(Looper.getMainLooper()).idle()
                } while ((activity as? FragmentActivity)?.supportFragmentManager?.fragments.isNullOrEmpty() &&
                    System.currentTimeMillis() < deadline)
                val root = activity.window.decorView
                report.append("launcher: ${type.name}\n")
                describe(root, 0, report)
                draw(root, File(out, "screen.png"))
                report.append("screen: ${File(out, "screen.png").absolutePath}\n")
            }
            File(out, "screen.txt").writeText(report.toString())
            println(report)
            println("Written to ${File(out, "screen.txt").absolutePath}")
        } finally {
            backend.stop()
        }
    }

    private fun draw(root: View, file: File) {
        val width = root.width.takeIf { it > 0 } ?: 1
        val height = root.height.takeIf { it > 0 } ?: 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun describe(view: View, depth: Int, out: StringBuilder) {
        if (view.visibility != View.VISIBLE) return
        out.append("  ".repeat(depth)).append(view.javaClass.simpleName)
        if (view.id != View.NO_ID) {
            runCatching { view.resources.getResourceEntryName(view.id) }.onSuccess { out.append(" #").append(it) }
        }
        if (view is TextView && view.text.isNotEmpty()) out.append(" \"").append(view.text).append('"')
        out.append('\n')
        if (view is ViewGroup) for (i in 0 until view.childCount) describe(view.getChildAt(i), depth + 1, out)
    }
}

/**
 * What Android does at the process start: creates the content providers that the manifest declares, those of the
 * highest initOrder first, else in the manifest's order (Robolectric creates one only when its authority is first
 * resolved). Robolectric runs the application's onCreate before the test, so they come after it, not before.
 */
fun createProviders(application: Application) =
    application.packageManager.getPackageInfo(application.packageName, PackageManager.GET_PROVIDERS).providers!!
        .sortedByDescending { it.initOrder }
        .forEach { @Suppress("UNCHECKED_CAST") Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it) }
