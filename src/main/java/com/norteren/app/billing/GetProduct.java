/*
 * Looks up the details of one product by type and sku and hands them to script handlers as parsed
 * JSON. Type must equal the in-app or subscription constant and sku must be non-empty, or execute
 * throws before any billing call. Once the client is ready, a one-sku details query runs, and its
 * response is moved to the main thread. There the first returned detail is parsed and the child
 * scope filled, then onSuccess or onFailure runs, and onDone after either. execute itself returns
 * at once.
 */
package com.norteren.app.billing;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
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

import org.mozilla.javascript.json.JsonParser;

public class GetProduct extends AppObject implements Action {

    private Action type;
    private Action sku;
    private Action onSuccess, onFailure, onDone;

    @Override public Object execute(Scope scope) {
        BClient client = BClient.get(easy.context);
        String theType = evalToString(type, null, scope);
        // A null type fails here too, since equals on the constants is false for null.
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
                // The query carries a one-element list, so below only the first returned detail is
                // used.
                List<String> skuList = new ArrayList<String>();
                skuList.add(theSku);
                params.setSkusList(skuList);
                bc.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener(){
                    @Override public void onSkuDetailsResponse(final BillingResult billingResult, final List<SkuDetails> list) {
                        // Handle the response on the main thread
                        easy.executeOnMainThread(new Runnable() {
                            @Override public void run() {
                                String message;
                                int responseCode = billingResult.getResponseCode();
                                if (debug()) debug("response, code="+responseCode);
                                message = billingResult.getDebugMessage();
                                if (message != null && message.length() != 0) {
                                    if (debug()) debug("message="+message);
                                }
                                // json and product stay null when the code is not OK or the list
                                // is empty, yet both are still put in the scope, so handlers must
                                // check them.
                                String json = null;
                                Object product = null;
                                if (responseCode == BillingClient.BillingResponseCode.OK) {
                                    // An OK code with no details is not treated as failure:
                                    // onSuccess still runs, with json and product null.
                                    if (list == null || list.size() == 0) {
                                        if (debug()) debug("No product of type "+theType+" for sku="+theSku);
                                    } else {
                                        json = list.get(0).getOriginalJson();
                                        if (debug()) debug("JSON: "+json);
                                        if (debug()) debug("ok1");
                                        // A parse error is caught inside, leaving product null and
                                        // an error entry in the scope; any other throwable is
                                        // logged with its stack trace and rethrown, so the scope
                                        // puts and handlers below are skipped.
                                        try {
                                            try {
                                                product = easy.parseJson(json);
                                            } catch (JsonParser.ParseException e) {
                                                newScope.put("error", "JSON Parse Exception: "+e.getMessage());
                                            }
                                        } catch (Throwable t) {
                                            Log.e("GetProduct", "error", t);
                                            if (debug()) debug("not ok: "+t.toString());
                                            throw t;
                                        }
                                        if (debug()) debug("ok2");
                                    }
                                }

                                // The message goes under responseMessage here, while Consume,
                                // GetPurchases and Purchase use message.
                                newScope.put("type", theType);
                                newScope.put("sku", theSku);
                                newScope.put("json", json);
                                newScope.put("product", product);
                                newScope.put("responseCode", responseCode);
                                newScope.put("responseMessage", message);

                                if (debug()) debug("Invoking handlers: onSuccess: "+(onSuccess != null)+", onFailure: "+
                                        (onFailure != null)+", onDone="+(onDone != null));
                                // onSuccess and onFailure exclude each other by response code;
                                // onDone follows either one.
                                if (responseCode == BillingClient.BillingResponseCode.OK) {
                                    if (onSuccess != null) {
                                        if (debug()) debug("onSuccess");
                                        executeBoxed("onSuccess",onSuccess, newScope);
                                    } else {
                                        if (debug()) debug("No onSuccess handler");
                                    }
                                } else {
                                    if (onFailure != null) {
                                        if (debug()) debug("onFailure");
                                        executeBoxed("onFailure",onFailure, newScope);
                                    } else {
                                        if (debug()) debug("No onFailure handler");
                                    }
                                }
                                if (onDone != null) {
                                    if (debug()) debug("onDone");
                                    executeBoxed("onDone", onDone, newScope);
                                } else {
                                    if (debug()) debug("No onDone handler");
                                }
                            }
                        });
                    }
                });
            }
        });
        // Returns before the query finishes; results reach scripts only through the handlers.
        return scope.result();
    }

}
