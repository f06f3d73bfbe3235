package app.di3;

import app.account.AccountOptions;

/**
 * Shared constants; the empty array lets callers avoid allocating a new zero-length array.
 */
public abstract class Constants {
  public static final String[] EMPTY_STRINGS = new String[0];

  /**
   * Points at AccountOptions.DEFAULT, so both names refer to the same object.
   */
  public static final AccountOptions DEFAULT_OPTIONS = AccountOptions.DEFAULT;

  /**
   * Domains that the web views allow besides the organisation's own hosts; this build names none.
   */
  public static final String[] CUSTOM_DOMAINS = EMPTY_STRINGS;

}
