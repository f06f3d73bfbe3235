package app.di3;

/** Result listener interface. */
public interface ResultListener {
    
    /** Called with the result. */
    void onResult(CustomerLogoTarget target);
    
}
