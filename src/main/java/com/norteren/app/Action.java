package com.norteren.app;

import com.norteren.ab.easy.Scope;

/**
 * A handler or value of the app definition, evaluated in a scope.
 */
public interface Action {
    Object execute(Scope scope);
}
