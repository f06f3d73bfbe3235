/*
 * Abstract contract whose subclasses supply bind and unbind, an enabled check, and three setters
 * taking an m_2, a ConnectionState2 and a ResultError.
 */
package app.binding;

import app.connection.ConnectionState2;
import app.result4.ResultError;

import lv0.m_2;
import lv0.p_2;

public abstract class ContentBinding {
    private final boolean isEnabled = true;

    public abstract void bind(p_2 item);

    public abstract boolean isEnabled();

    public abstract void setCallback(m_2 apiFields);

    public abstract void setListener(ConnectionState2 connectionState2);

    public abstract void setProvider(ResultError resultError);

    public abstract void unbind();
}
