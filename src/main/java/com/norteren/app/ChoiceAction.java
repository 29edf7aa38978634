package com.norteren.app;

import com.norteren.ab.easy.Scope;

/**
 * An action that returns the value chosen in the app definition.
 */
public class ChoiceAction implements Action {

    private String value;

    @Override public Object execute(Scope scope) {
        return value;
    }

}
