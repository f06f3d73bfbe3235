package app.helpers

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.widget.StatefulView
import org.robolectric.Shadows.shadowOf

/**
 * Shows a sheet whose view is a list (or a stateful view around it, or a frame with the list first), and lays the list out on a
 * phone-sized screen so its rows exist.
 */
fun DialogFragment.showListIn(activity: FragmentActivity, tag: String): RecyclerView {
    show(activity.supportFragmentManager, tag)
    activity.supportFragmentManager.executePendingTransactions()
    shadowOf(Looper.getMainLooper()).idle()
    val list = requireView().let { it as? RecyclerView ?: ((it as? StatefulView)?.dataView ?: (it as ViewGroup).getChildAt(0)) as RecyclerView }
    list.measure(
        View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST),
    )
    list.layout(0, 0, 1080, list.measuredHeight)
    return list
}
