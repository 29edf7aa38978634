/*
 * Consumes a purchase by its token through the billing client once that client is ready. The token
 * is evaluated at once, and a null one throws an error tied to the token property; an empty string
 * passes this check. The rest runs later in callbacks, so execute returns the scope's result
 * before consumption finishes. The consume response fills a child scope with responseCode, message
 * and token, then runs onSuccess or onFailure by response code, and onDone after either.
 */
package com.norteren.app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.norteren.ab.easy.Scope;
import com.norteren.ab.easy.billing.BClient;
import com.norteren.app.Action;
import com.norteren.app.AppObject;
import com.norteren.app.CommonNode;

public class Consume extends AppObject implements Action {

    private Action token;
    private Action onSuccess, onFailure, onDone;

    @Override public Object execute(Scope scope) {
        BClient client = BClient.get(easy.context);
        String theToken = evalToString(token, null, scope);
        if (theToken == null)
            throw new CommonNode.AppError("The token is null", "token");
        // The child scope is made here, on the calling thread, so the later callback writes into a
        // scope derived from the caller's.
        Scope newScope = makeNewScope(scope);
        client.whenReady(new BClient.OnReadyListener() {
            @Override public void onReady(BillingClient bc) {
                final ConsumeParams params = ConsumeParams.newBuilder()
                        .setPurchaseToken(theToken)
                        .build();
                if (debug()) debug("Consuming, token="+theToken);
                bc.consumeAsync(params, new ConsumeResponseListener() {
                    @Override public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                        if (debug()) debug("response, code="+billingResult.getResponseCode()
                                +", message="+billingResult.getDebugMessage());
                        newScope.put("responseCode", billingResult.getResponseCode());
                        newScope.put("message", billingResult.getDebugMessage());
                        // The token stored is the one the response reports, not theToken evaluated
                        // before the call.
                        newScope.put("token", purchaseToken);
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (onSuccess != null) executeBoxed("onSuccess",onSuccess, newScope);
                        } else {
                            if (onFailure != null) executeBoxed("onFailure",onFailure, newScope);
                        }
                        if (onDone != null) executeBoxed("onDone", onDone, newScope);
                    }
                });
            }
        });
        return scope.result();
    }

}
