/*
 * Activity that takes all its behavior from EasyActivity and adds nothing.
 */
package com.renbetro.mimi;

import com.norteren.ab.easy.EasyActivity;

public class Activity1 extends EasyActivity {
}
