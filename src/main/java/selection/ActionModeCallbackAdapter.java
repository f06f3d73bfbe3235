/*
 * Adapts the platform's floating action mode callback to an ActionModeCallback, forwarding each
 * event and converting the delegate's bounds into the integer Rect the platform asks for.
 */
package selection;

import android.graphics.Rect;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import geometry.Bounds;

/**
 * An implementation of an {@link android.view.ActionMode.Callback2} that
 * delegates its methods to a {@link ActionModeCallback}.
 */
public final class ActionModeCallbackAdapter extends ActionMode.Callback2 {

	private final ActionModeCallback callback;

	public ActionModeCallbackAdapter(ActionModeCallback callback) {
		this.callback = callback;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		return callback.onActionItemClicked(mode, item);
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		return callback.onCreateActionMode(mode, menu);
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// The mode argument is not passed on, because the delegate's destroy method takes no
		// parameter.
		callback.onDestroyActionMode();
	}

	@Override
	public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
		Bounds contentRect = callback.getContentRect();
		if (outRect != null) {
			// Each edge is cast to int, which truncates toward zero, so 10.7 becomes 10 and -0.5
			// becomes 0.
			outRect.set((int) contentRect.getLeft(), (int) contentRect.getTop(), (int) contentRect.getRight(), (int) contentRect.getBottom());
		}
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return callback.onPrepareActionMode(mode, menu);
	}
}
