package app.common;

/** Layout ids of the home screen. */
public abstract class LayoutIds {
    public static int ACTIVITY_HOME = com.calvinor.android.R.layout.activity_home;
}
