/*
 * Holds two flags given at construction, plus the default parser instance and a new
 * DefaultHandler. All four fields are final once set.
 */
package app.pager.core;

import app.parser.Parser;

import app.glue.ItemProvider;

import app.config.Config;

public abstract class BaseConfig implements Config {

    private final boolean checked;
    private final boolean verbose;
    private final Parser parser;
    private final ItemProvider handler;

    public BaseConfig(boolean checked, boolean verbose) {
        this.checked = checked;
        this.verbose = verbose;
        this.parser = ParserFactory.Default.INSTANCE;
        this.handler = new DefaultHandler();
    }

}
