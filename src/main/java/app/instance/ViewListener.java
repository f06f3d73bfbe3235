package app.instance;

import app.query.b_2;
import app.query.e_2;

import java.util.Collection;

/**
 * Extends e_2 to hide, set a DbInstance listener, and return b_2 results for all, one or many.
 */
public interface ViewListener extends e_2 {
    void hide();

    b_2 load();

    b_2 loadItem(String collection);

    b_2 loadItems(Collection entity);

    void setListener(DbInstance instance);
}
