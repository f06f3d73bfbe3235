/*
 * Wraps a possibly null Instance as a ScreenState value.
 */
package app.postedit

import app.instance2.Instance

data class InstanceObserverAction(val instance: Instance?) : ScreenState
