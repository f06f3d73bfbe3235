/*
 * Contract whose apply takes local data, a URL and a label, and yields a Listener.
 */
package command;

public interface ArticleId {

  public interface Listener {

    void onDone();

    void onEvent(int code, long ts);
  }

  public abstract Listener apply(AccountLocalDataSource localData, String url, String label);
}
