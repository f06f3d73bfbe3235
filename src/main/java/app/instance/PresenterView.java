package app.instance;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.Transacter;

/**
 * Transacter that can clear, load a Query by position and link, set a configuration model and
 * show.
 */
public interface PresenterView extends Transacter {
    void clear();

    Query load(String position, String link);

    void setModel(DbMobileConfiguration mobileConfiguration);

    void show(String link, String url);
}
