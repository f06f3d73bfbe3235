/*
 * Shows the app's licenses page in a WebView beneath a toolbar titled with the licenses string,
 * whose navigation button goes up.
 */
package com.calvinor.android.features.settings.ui.licenses;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.calvinor.android.widget.CalviNorToolbar;

import resources.R;

public final class LicensesActivity extends HiltLicensesActivity {

  private final CalviNorToolbar.NavigationClickListener navigationClickListener = this::navigateUp;

  private void navigateUp(View v) {
    // The clicked view is ignored; the toolbar press behaves like the standard up action.
    onSupportNavigateUp();
  }

  /**
   * Build an intent to navigate to this activity.
   */
  public static Intent createIntent(Context context) {
    return new Intent(context, LicensesActivity.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Called first so the saved-state holder setup in HiltLicensesActivity has run before the
    // layout is built.
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_licenses);

    CalviNorToolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setOnNavigationClickListener(navigationClickListener);
    toolbar.setTitle(R.string.licenses);

    WebView webView = findViewById(R.id.web_view);
    // Loads the HTML file bundled in the app's assets rather than a remote page.
    webView.loadUrl("file:///android_asset/licenses.html");
  }


}
