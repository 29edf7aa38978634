/*
 * Registers itself with BClient whenever setup runs, and turns billing errors into an onFailure
 * call whose new scope carries responseCode and message.
 */
package com.norteren.app.billing;

import com.norteren.ab.easy.Easy;
import com.norteren.ab.easy.Scope;
import com.norteren.ab.easy.billing.BClient;
import com.norteren.app.Action;
import com.norteren.app.BooleanValue;
import com.norteren.app.StringValue;
import com.norteren.app.app.Feature;

public class Client extends Feature {

    public StringValue signatureKey;
    public BooleanValue autoAcknowledge;
    public Action onPurchasesUpdated;
    public Action onFailure;

    @Override public void setup(Easy easy) {
        super.setup(easy);
        BClient.setEasyClient(this);
    }

    /**
     * Returning true asks for setup to run regardless, and the BClient registration above happens
     * only in setup.
     */
    @Override public boolean alwaysSetup() {
        return true;
    }

    public void reportError(int responseCode, String message) {
        if (debug())
            debug("error: "+responseCode+"\n"+message);
        // Without an onFailure handler the error is only logged, and only when debugging is on.
        if (onFailure != null) {
            Scope scope = makeNewScope();
            scope.put("responseCode", responseCode);
            scope.put("message", message);
            executeBoxed("onFailure", onFailure, scope);
        }
    }

}
