package app.security;

public class SecurityLib {
    public static final int defaultValue;

    // Assigned here rather than inline so that reading the field initialises the class and loads the library
    static {
        defaultValue = 0;
        // A missing library makes class initialisation fail with UnsatisfiedLinkError.
        System.loadLibrary("RSSecurity");
    }

}
