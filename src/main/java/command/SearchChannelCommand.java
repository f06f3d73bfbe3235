package command;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class SearchChannelCommand {

  /** An empty {@code SearchChannelCommand}. */
  public static final SearchChannelCommand EMPTY = builder().build();

  /** The back end's kind of an entity (a liked entity's, in a user list request): the type's name in lower case. */
  public static String toApiValue(app.entities.EntityType type) {
    return type.name().toLowerCase(java.util.Locale.ROOT);
  }

  /** Returns a new builder for {@code SearchChannelCommand}. */
  public static Builder builder() {
    return new Builder();
  }

  /** A builder class that {@link SearchChannelCommand} provides. */
  public static final class Builder {
    // Null after build().
    private HashMap map = new HashMap();

    /** Returns an immutable instance of {@code SearchChannelCommand}. */
    public SearchChannelCommand build() {
      if (map == null) {
        throw new IllegalStateException("cannot call build() twice");
      }
      SearchChannelCommand result = new SearchChannelCommand(Collections.unmodifiableMap(this.map));
      this.map = null;
      return result;
    }
  }

  private final Map map;

  private SearchChannelCommand(Map map) {
    this.map = map;
  }

  public Map map() {
    return map;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof SearchChannelCommand)) {
      return false;
    }
    SearchChannelCommand other = (SearchChannelCommand) obj;
    boolean b = map.equals(other.map);
    return b;
  }

  @Override
  public int hashCode() {
    return map.hashCode();
  }

  @Override
  public String toString() {
    return map.toString();
  }
}
