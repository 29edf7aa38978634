/*
 * Activity that takes all its behavior from EasyActivity without change.
 */
package com.renbetro.mimi;

import com.norteren.ab.easy.EasyActivity;

public class Main extends EasyActivity {
}
