/*
 * A tree node that weakly holds a View, a Fragment or nothing, plus an ordered child list that
 * callers append to and read back.
 */
package sdk.pendo.io.screendata

import android.view.View
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

class ViewNode {
    private val children = ArrayList<ViewNode>()
    /**
     * Typed Any? so one field can hold either kind; the getters below return null for the wrong
     * kind or for a collected referent.
     */
    private val viewRef: WeakReference<Any?>
    fun getChildren(): ArrayList<ViewNode> {
        return children
    }

    constructor(view: View?) {
        viewRef = WeakReference(view)
    }

    fun addChild(child: ViewNode) {
        children.add(child)
    }

    constructor(fragment: Fragment?) {
        viewRef = WeakReference(fragment)
    }

    constructor() {
        viewRef = WeakReference(null)
    }

    val fragment: Fragment?
        get() {
            val `object` = viewRef.get()
            return if (`object` is Fragment) `object` as Fragment? else null
        }

    val view: View?
        get() {
            val `object` = viewRef.get()
            return if (`object` is View) `object` as View? else null
        }
}
