/*
 * Holds one compiled pattern that matches any run of whitespace, including an empty run.
 */
package app.core;

import java.util.regex.Pattern;

public class WhitespacePatterns {
    public static final Pattern WHITESPACE = Pattern.compile("\\s*|\t|\r|\n");

    static {
        Pattern.compile("\\s{2,}|\t|\r|\n");
    }
}
