/*
 * Queries the purchases of one product type and passes those in the purchased state that also pass
 * the client's verification to handlers as parsed JSON. The type is checked before any billing
 * call. Once the client is ready the query runs, and its callback fills a child scope with
 * responseCode, message and a script array named data. Then onSuccess or onFailure runs by
 * response code, and onDone after either.
 */
package com.norteren.app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.norteren.ab.easy.Scope;
import com.norteren.ab.easy.billing.BClient;
import com.norteren.app.Action;
import com.norteren.app.AppObject;
import com.norteren.app.CommonNode;

import java.util.List;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.json.JsonParser;

public class GetPurchases extends AppObject implements Action {

    private Action type;
    private Action onSuccess, onFailure, onDone;

    @Override public Object execute(Scope scope) {
        BClient client = BClient.get(easy.context);
        String theType = evalToString(type, null, scope);
        if (!BillingClient.SkuType.INAPP.equals(theType) && !BillingClient.SkuType.SUBS.equals(theType))
            throw new CommonNode.AppError("Wrong type value: "+theType, "type");
        final Scope newScope = makeNewScope(scope);
        client.whenReady(new BClient.OnReadyListener() {
            @Override public void onReady(BillingClient bc) {
                final QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                        .setProductType(theType)
                        .build();
                bc.queryPurchasesAsync(params, new PurchasesResponseListener() {

                    @Override
                    public void onQueryPurchasesResponse(BillingResult result,
                            List<com.android.billingclient.api.Purchase> list) {
                        newScope.put("responseCode", result.getResponseCode());
                        newScope.put("message", result.getDebugMessage());
                        // data is put in the scope before it is filled, so it is present, though
                        // empty, even when the list is null.
                        Scriptable data = easy.newArray();
                        newScope.put("data", data);
                        if (list != null) {
                            for (int i = 0, n = list.size(); i < n; ++i) {
                                com.android.billingclient.api.Purchase purchase = list.get(i);
                                String json = purchase.getOriginalJson();
                                if (debug()) debug("json: "+json);
                                // Purchases in any other state, such as pending ones, are skipped
                                // without verification.
                                if (purchase.getPurchaseState()
                                        == com.android.billingclient.api.Purchase.PurchaseState.PURCHASED) {
                                    if (!client.verify(purchase)) {
                                        // Invalid purchase
                                        if (debug()) debug("This purchase failed verification!");
                                    } else {
                                        Object d = null;
                                        try {
                                            d = easy.parseJson(json);
                                        } catch (JsonParser.ParseException e) {
                                            // Each parse failure overwrites the error key, so only
                                            // the latest one is kept; d stays null and is still
                                            // stored.
                                            newScope.put("error", "JSON Parse Exception: "+e.getMessage());
                                        }
                                        // Entries go at the purchase's index in the list, so
                                        // skipped purchases leave holes: with purchases 0 and 2
                                        // verified and 1 pending, data holds entries only at 0 and
                                        // 2.
                                        data.put(i, data, d);
                                    }
                                }
                            }
                        }
                        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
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
