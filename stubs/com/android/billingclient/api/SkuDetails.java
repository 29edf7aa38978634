// Stand-in for the Play Billing library's SkuDetails (see BillingClient): sku and type come from
// its JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    private final String originalJson;
    final String sku;
    final String type;

    public SkuDetails(String originalJson) throws JSONException {
        this.originalJson = originalJson;
        JSONObject json = new JSONObject(originalJson);
        sku = json.optString("productId");
        type = json.optString("type");
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
