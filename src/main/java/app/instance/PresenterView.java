package app.instance;

import app.query.b_2;
import app.query.e_2;

/**
 * View contract for a presenter that loads by position and link.
 */
public interface PresenterView extends e_2 {
    void clear();

    b_2 load(String position, String link);

    void setModel(DbMobileConfiguration mobileConfiguration);

    void show(String link, String url);
}
