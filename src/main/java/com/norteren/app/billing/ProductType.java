/*
 * Adds no members; all of its behavior comes from ChoiceAction.
 */
package com.norteren.app.billing;

import com.norteren.app.ChoiceAction;

public class ProductType extends ChoiceAction {
}
