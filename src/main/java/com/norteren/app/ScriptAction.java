package com.norteren.app;

import com.norteren.ab.easy.Easy;
import com.norteren.ab.easy.Scope;

import org.mozilla.javascript.Context;

/**
 * A handler of the app definition: JavaScript run in the scope it is given.
 */
public class ScriptAction implements Action {

    private final String code;

    public ScriptAction(String code) {
        this.code = code;
    }

    @Override public Object execute(Scope scope) {
        Context cx = Easy.enter();
        try {
            return cx.evaluateString(scope.scriptable, code, "script", 1, null);
        } finally {
            Context.exit();
        }
    }

}
