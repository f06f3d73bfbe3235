/*
 * A Coil Target that sets a MenuItem's icon from load results and, as a lifecycle observer, keeps
 * an animatable icon running only while its owner is started. Each new icon stops the old one's
 * animation before the swap; updateAnimation then starts or stops the new icon from the started
 * flag. Equality and hashing follow the menu item, so two targets for the same item are equal.
 */
package app.helpers

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.MenuItem
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import coil.target.Target

open class MenuItemTarget(private val menuItem: MenuItem) : Target, DefaultLifecycleObserver {

	/**
	 * Begins false, so an icon set before the first lifecycle onStart stays stopped.
	 */
	private var started = false

	/**
	 * Stops the icon animation while the lifecycle is not started; onStart marks it as started.
	 */
	override fun onStop(owner: LifecycleOwner) {
		started = false
		updateAnimation()
	}

	override fun onStart(owner: LifecycleOwner) {
		started = true
		updateAnimation()
	}

	override fun onSuccess(result: Drawable) {
		updateIcon(result)
	}

	override fun onError(drawable: Drawable?) {
		updateIcon(drawable)
	}

	override fun onStart(drawable: Drawable?) {
		updateIcon(drawable)
	}

	override fun equals(other: Any?): Boolean {
		return this === other || other is MenuItemTarget && menuItem == other.menuItem
	}

	protected open fun updateIcon(drawable: Drawable?) {
		val icon = menuItem.icon
		if (icon is Animatable) icon.stop()

		menuItem.icon = drawable
		updateAnimation()
	}

	override fun hashCode(): Int {
		return menuItem.hashCode()
	}

	protected open fun updateAnimation() {
		val icon = menuItem.icon as? Animatable ?: return
		if (started) icon.start() else icon.stop()
	}

	override fun toString(): String {
		return "MenuItemTarget(menuItem=$menuItem)"
	}
}
