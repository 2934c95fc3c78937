/*
 * Checked exception with an optional message and cause; each constructor passes its arguments
 * unchanged to the matching Exception constructor, so callers must catch or declare it.
 */
package com.solnotix.wizardsquest.generator;

public class GeneratorTestFailed extends Exception {
    public GeneratorTestFailed() {
        super();
    }

    public GeneratorTestFailed(String message) {
        super(message);
    }

    public GeneratorTestFailed(String message, Throwable cause) {
        super(message, cause);
    }

    public GeneratorTestFailed(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    public GeneratorTestFailed(Throwable cause) {
        super(cause);
    }
}
