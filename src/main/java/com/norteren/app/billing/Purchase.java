/*
 * Starts the purchase flow for one product. It checks type and sku, queries that sku's details
 * once the client is ready, and launches the billing flow with the first detail returned on the
 * activity from easy. onSuccess means only that the flow launched; this action does not report how
 * the purchase ends. The child scope gets type, sku, responseCode and message from the details
 * query. A failed launch replaces responseCode and message with the launch result before onFailure
 * runs.
 */
package com.norteren.app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.norteren.ab.easy.Scope;
import com.norteren.ab.easy.billing.BClient;
import com.norteren.app.Action;
import com.norteren.app.AppObject;
import com.norteren.app.CommonNode;

import java.util.ArrayList;
import java.util.List;

public class Purchase extends AppObject implements Action {

    private Action type;
    private Action sku;
    private Action onSuccess, onFailure, onPurchaseDone;

    @Override public Object execute(Scope scope) {
        BClient client = BClient.get(easy.context);
        String theType = evalToString(type, null, scope);
        if (!BillingClient.SkuType.INAPP.equals(theType) && !BillingClient.SkuType.SUBS.equals(theType))
            throw new CommonNode.AppError("Wrong type value: "+theType, "type");
        String theSku = evalToString(sku, null, scope);
        if (theSku == null || theSku.length() == 0)
            throw new CommonNode.AppError("The sku is null or empty", "sku");
        final Scope newScope = makeNewScope(scope);
        client.whenReady(new BClient.OnReadyListener() {
            @Override public void onReady(BillingClient bc) {
                final SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setType(theType);
                List<String> skuList = new ArrayList<String>();
                skuList.add(theSku);
                params.setSkusList(skuList);
                bc.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener(){
                    @Override public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                        String message;
                        int responseCode = billingResult.getResponseCode();
                        if (debug()) debug("retrieval response, code="+responseCode);
                        message = billingResult.getDebugMessage();
                        if (message != null && message.length() != 0) {
                            if (debug()) debug("retrieval response, message="+message);
                        }
                        // detail stays null on a non-OK code or an empty list, and both lead to
                        // onFailure; an OK code with no details still reaches onFailure, with
                        // responseCode OK.
                        SkuDetails detail = null;
                        if (responseCode == BillingClient.BillingResponseCode.OK) {
                            if (list == null || list.size() == 0) {
                                if (debug()) debug("No product of type "+theType+" for sku="+theSku);
                            } else {
                                detail = list.get(0);
                            }
                        }
                        newScope.put("type", theType);
                        newScope.put("sku", theSku);
                        newScope.put("responseCode", responseCode);
                        newScope.put("message", message);
                        if (detail != null) {
                            final BillingFlowParams params = BillingFlowParams.newBuilder()
                                    .setSkuDetails(detail)
                                    .build();
                            // The launch is wrapped in a second whenReady call and uses the
                            // BillingClient that call supplies, not the one from the outer query.
                            client.whenReady(new BClient.OnReadyListener() {
                                @Override public void onReady(BillingClient bc) {
                                    if (debug()) debug("launching billing flow");
                                    // launchBillingFlow returns its result directly; a non-OK code
                                    // means the flow did not open.
                                    BillingResult result = bc.launchBillingFlow(easy.getActivity1(), params);
                                    if (debug()) debug("launch billing flow result: code="+result.getResponseCode()+", message="+result.getDebugMessage());
                                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        // Purchase flow successfully launched
                                        if (onSuccess != null) executeBoxed("onSuccess",onSuccess, newScope);
                                    } else {
                                        // Purchase flow failed to launch
                                        if (onFailure != null) {
                                            // These puts happen only when an onFailure handler
                                            // exists, and they replace the query's message and
                                            // code, so onFailure sees the launch failure.
                                            newScope.put("message", result.getDebugMessage());
                                            newScope.put("responseCode", result.getResponseCode());
                                            executeBoxed("onFailure", onFailure, newScope);
                                        }
                                    }
                                }
                            });
                        } else {
                            // We failed to retrieve the product details
                            if (onFailure != null) executeBoxed("onFailure", onFailure, newScope);
                        }
                    }
                });
            }
        });
        // execute returns before the details arrive or the flow launches.
        return scope.result();
    }

}
