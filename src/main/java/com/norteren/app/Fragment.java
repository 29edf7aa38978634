package com.norteren.app;

/**
 * A fragment of the app definition: its layout's name and its lifecycle handlers.
 */
public class Fragment extends AppObject {

    public String layout;
    public Action onCreate, onViewCreated, onResume, onPause, onDestroyView, onDestroy;

}
