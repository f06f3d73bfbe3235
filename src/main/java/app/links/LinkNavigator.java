package app.links;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

import androidx.activity.result.ActivityResultLauncher;

import app.destination.Destination;
import app.di3.ResourceIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface LinkNavigator {
  /**
   * Returns true if the app can provide native support for the given link.
   *
   * @param uri uri to handle/open (bare string, not a URI object)
   * @return true if the app can handle given uri
   */
  boolean canOpenLink(Activity activity, String uri);

  /**
   * Analyze the given link, determine the correct destination and start an Intent.
   *
   * @param link {@link Uri} link in String format
   * @param analyticsId id for analytics tracking
   * @return true if started Intent else false
   */
  boolean startLinkFromActivity(Activity activity, String link, int analyticsId);

  /**
   * Context variant of startLinkFromActivity, for callers without an Activity.
   */
  boolean startLinkFromContext(Context context, String link, int analyticsId);

  /**
   * Analyze the given link, figure out the correct destination and open it.
   *
   * @param link the link to open
   * @param analyticsId id for analytics tracking
   */
  void openWebLinkFromActivity(String link, Destination destination, String title, Activity activity,
      int analyticsId);

  /**
   * Context variant of openWebLinkFromActivity.
   */
  void openWebLinkFromContext(String link, Destination destination, String title, Context context,
      int analyticsId);

  /**
   * Analyze the given link, figure out the correct destination and open it.
   *
   * @param link the link to open
   * @param callback optional callback
   * @param analyticsId id for analytics tracking
   */
  void openWebLinkWithCallback(
      String link,
      Destination destination,
      String title,
      ActivityResultLauncher<Intent> callback,
      Activity activity,
      int analyticsId);

  /**
   * Analyze the given link, determine the correct destination and start an Intent.
   *
   * @param link {@link Uri} link in String format
   * @param analyticsId id for analytics tracking
   * @return true if started Intent else false
   */
  boolean startAppLinkFromActivity(Activity activity, String link, String title, int analyticsId);

  /**
   * Context variant of startAppLinkFromActivity.
   */
  boolean startAppLinkFromContext(Context context, String link, String title, int analyticsId);

  /**
   * Shares the given link with the given title.
   *
   * @param link {@link Uri} link in String format
   * @param title a title which will be displayed on share
   * @param analyticsId id for analytics tracking
   * @return true if can handle share action else false.
   */
  boolean startShareFromActivity(
      Activity activity, String link, String title, int analyticsId, Function0<Unit> action);

  /**
   * Multi-link counterpart of startShareFromActivity.
   */
  boolean startMultiShare(
      Activity activity,
      List<Uri> link,
      String title,
      int analyticsId,
      Function0<Unit> action);

  /**
   * Through LinkNavigatorDefaults, only analyticsId can be omitted here.
   */
  void startCustomTabs(Activity activity, int titleId, String link, int analyticsId);

  /**
   * Analyze the given Uri, determine the correct destination and start an Intent.
   *
   * @param activity activity from which starts the intent.
   * @param uri uri to open
   * @return true if started Intent else false
   */
  boolean openUriFromActivity(Activity activity, Uri uri, String title, Function0<Unit> onSuccess);

  /**
   * Context variant of openUriFromActivity.
   */
  boolean openUriFromContext(Context context, Uri uri, String title, Function0<Unit> onSuccess);

  /**
   * Determines whether the link has a corresponding Intent and, if so, returns the Intent for use
   * in shortcuts.
   *
   * @param uri {@link Uri} link in String format
   * @return Intent if link contains the schemes otherwise <code>null</code>
   */
  Intent buildLinkIntent(String uri);

  /**
   * Builds an Intent for the given destination without starting it.
   *
   * @param destination destination to open
   * @return Intent to start
   */
  Intent buildLinkIntentWithContext(Context context, Destination destination, String title);

  /**
   * Computes whether the activity can handle external links.
   *
   * @param activity the current activity
   */
  boolean canHandleLinks(Activity activity);

  /**
   * Static helpers that apply default arguments. When bit n of mask is set, parameter n was
   * omitted, counting from 0 and leaving out the instance. Only the analyticsId bit is read, and
   * an omitted analyticsId is replaced by a fixed resource id.
   */
  abstract class LinkNavigatorDefaults {
    public static void openWebLinkFromActivity(
        LinkNavigator instance,
        String link,
        Destination destination,
        final String title,
        Activity activity,
        int analyticsId,
        int mask,
        Object thiz) {
      // Any non-null thiz throws, so callers must pass null.
      if (thiz != null)
        throw new UnsupportedOperationException(
            "Super calls with default " + "arguments not supported in this target, function: openWebLink");
      else {
        // analyticsId is parameter 4, so its bit is 1 << 4 = 0x10, and when set it becomes
        // ResourceIds.open_link.
        instance.openWebLinkFromActivity(
            link, destination, title, activity, (mask & 0x10) != 0 ? ResourceIds.open_link : analyticsId);
      }
    }

    public static void openWebLinkFromContext(
        LinkNavigator instance,
        String link,
        Destination destination,
        final String title,
        Context context,
        int analyticsId,
        int mask,
        Object thiz) {
      if (thiz != null)
        throw new UnsupportedOperationException(
            "Super calls with default " + "arguments not supported in this target, function: openWebLink");
      else {
        // analyticsId is again parameter 4, so bit 0x10 selects ResourceIds.open_link.
        instance.openWebLinkFromContext(
            link, destination, title, context, (mask & 0x10) != 0 ? ResourceIds.open_link : analyticsId);
      }
    }

    public static void openWebLinkWithCallback(
        LinkNavigator instance,
        String link,
        Destination destination,
        final String title,
        ActivityResultLauncher<Intent> callback,
        Activity activity,
        int analyticsId,
        int mask,
        Object thiz) {
      if (thiz != null)
        throw new UnsupportedOperationException(
            "Super calls with default " + "arguments not supported in this target, function: openWebLink");
      else {
        // callback moves analyticsId to parameter 5, hence 0x20.
        instance.openWebLinkWithCallback(
            link, destination, title, callback, activity, (mask & 0x20) != 0 ? ResourceIds.open_link : analyticsId);
      }
    }

    public static boolean startAppLinkFromContext(
        LinkNavigator instance,
        Context context,
        String link,
        final String title,
        int analyticsId,
        int mask,
        Object thiz) {
      if (thiz != null)
        throw new UnsupportedOperationException(
            "Super calls with default " + "arguments not supported in this target, function: startAppLink");
      else {
        // analyticsId is parameter 3 here, so the bit is 0x8.
        return instance.startAppLinkFromContext(
            context, link, title, (mask & 0x8) != 0 ? ResourceIds.open_link : analyticsId);
      }
    }

    public static void startCustomTabs(
        LinkNavigator instance,
        Activity activity,
        final int titleId,
        String link,
        int analyticsId,
        int mask,
        Object thiz) {
      if (thiz != null)
        throw new UnsupportedOperationException(
            "Super calls with default " + "arguments not supported in this target, function: startCustomTabs");
      else {
        // titleId has no default, and only analyticsId (parameter 3, bit 0x8) is replaced.
        instance.startCustomTabs(activity, titleId, link, (mask & 0x8) != 0 ? ResourceIds.open_link : analyticsId);
      }
    }

    public static boolean startLinkFromActivity(
        LinkNavigator instance,
        Activity activity,
        String link,
        int analyticsId,
        int mask,
        Object thiz) {
      if (thiz != null)
        throw new UnsupportedOperationException(
            "Super calls with default " + "arguments not supported in this target, function: startLink");
      else {
        // analyticsId is parameter 2, so the bit is 0x4.
        return instance.startLinkFromActivity(activity, link, (mask & 0x4) != 0 ? ResourceIds.open_link : analyticsId);
      }
    }

    public static boolean startLinkFromContext(
        LinkNavigator instance,
        Context context,
        String link,
        int analyticsId,
        int mask,
        Object thiz) {
      if (thiz != null)
        throw new UnsupportedOperationException(
            "Super calls with default " + "arguments not supported in this target, function: startLink");
      else {
        // Same bit 0x4 as startLinkFromActivity.
        return instance.startLinkFromContext(context, link, (mask & 0x4) != 0 ? ResourceIds.open_link : analyticsId);
      }
    }

    public static boolean startShareFromActivity(
        LinkNavigator instance,
        Activity activity,
        String link,
        final String title,
        int analyticsId,
        Function0<Unit> action,
        int mask,
        Object thiz) {
      if (thiz != null)
        throw new UnsupportedOperationException(
            "Super calls with default " + "arguments not supported in this target, function: startShare");
      else {
        // An omitted analyticsId becomes ResourceIds.ok here, not open_link. action is always
        // passed through unchanged.
        return instance.startShareFromActivity(
            activity, link, title, (mask & 0x8) != 0 ? ResourceIds.ok : analyticsId, action);
      }
    }
  }
}
