package com.norteren.app.app;

import com.norteren.ab.easy.Easy;
import com.norteren.app.AppObject;

/**
 * A feature of the app definition; those that always set up are set up when it loads.
 */
public class Feature extends AppObject {

    public void setup(Easy easy) {
        this.easy = easy;
    }

    public boolean alwaysSetup() {
        return false;
    }

}
