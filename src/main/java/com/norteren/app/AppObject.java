/*
 * Base of definition objects that need the runtime. Easy's loader sets easy before filling any
 * field, and new scopes are made from it as children of the global one. executeBoxed logs and
 * swallows a handler's runtime exceptions under the subclass's simple name; evalToString turns a
 * handler's value into a string, with a fallback.
 */
package com.norteren.app;

import android.util.Log;

import com.norteren.ab.easy.Easy;
import com.norteren.ab.easy.Scope;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Undefined;

/**
 * An object of the app definition.
 */
public class AppObject {

    public Easy easy;
    /**
     * Set only from the definition's "debug" key, by reflection.
     */
    private boolean debug;

    public boolean debug() {
        return debug;
    }

    public void debug(String message) {
        Log.d(getClass().getSimpleName(), message);
    }

    public Scope makeNewScope() {
        return new Scope(easy.scope);
    }

    public Scope makeNewScope(Scope scope) {
        return new Scope(scope);
    }

    /**
     * Runs a handler; what it throws is logged under its name and goes no further.
     */
    public void executeBoxed(String name, Action action, Scope scope) {
        try {
            action.execute(scope);
        } catch (RuntimeException e) {
            Log.e(getClass().getSimpleName(), name, e);
        }
    }

    public String evalToString(Action action, String defaultValue, Scope scope) {
        Object value = action == null ? null : action.execute(scope);
        // No action, a null result or JavaScript undefined all give defaultValue.
        if (value == null || value instanceof Undefined)
            return defaultValue;
        // Converts by JavaScript rules, so a Double 1.0 becomes "1".
        return Context.toString(value);
    }

}
