package com.norteren.app;

public class CommonNode {

    /**
     * An error in the app definition, naming the property that holds the wrong value.
     */
    public static class AppError extends RuntimeException {
        public AppError(String message, String property) {
            super(property + ": " + message);
        }
    }

}
