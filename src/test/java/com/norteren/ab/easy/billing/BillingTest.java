/*
 * Drives the billing actions end to end under Robolectric. Each test loads a definition holding
 * one Client feature and one action as JobService1's component, starts that job, and then drains
 * the main looper so that BillingClient's posted answers reach the handlers. Handlers push strings
 * into a JavaScript array named out in the global scope, and each test compares its contents.
 * Before each test the static product and purchase lists and BClient's static client are reset;
 * one RSA key pair signs the purchases for the whole class.
 */
package com.norteren.ab.easy.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.norteren.ab.easy.EasyApp;
import com.norteren.app.CommonNode;
import com.renbetro.mimi.Activity1;
import com.renbetro.mimi.JobService1;

import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Scriptable;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    private static final String GOLD = "{\"productId\": \"gold\", \"type\": \"inapp\"}";
    private static KeyPair keys;
    private Scriptable out;

    @Before
    public void emptyStore() throws Exception {
        BillingClient.products.clear();
        BillingClient.purchases.clear();
        BillingClient.setupResponseCode = BillingClient.BillingResponseCode.OK;
        Field client = BClient.class.getDeclaredField("client");
        client.setAccessible(true);
        // Sets BClient's static client field back to null by reflection, so a client from an
        // earlier test is not reused.
        client.set(null, null);
        // Static, so the pair is generated once and shared by every test in the class.
        if (keys == null)
            keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
    }

    /** Loads a Client with the given fields, and the action as JobService1's component. */
    private void load(String clientFields, String action) throws Exception {
        EasyApp.easy.load("{\"features\": [{\"class\": \"com.norteren.app.billing.Client\"" + clientFields
                + "}], \"components\": {\"JobService1\": " + action + "}}");
        // A new array on each load, so every run reads only its own pushes.
        out = EasyApp.easy.newArray();
        EasyApp.easy.scope.put("out", out);
    }

    /** Starts JobService1 as the system does, and lets the main thread run what it was handed. */
    private String run(String clientFields, String action) throws Exception {
        load(clientFields, action);
        // onStartJob is called directly with null params, not through the scheduler.
        Robolectric.setupService(JobService1.class).onStartJob(null);
        return out();
    }

    private String out() {
        // BillingClient answers by posting to the main looper; idle runs those posts, and any they
        // post in turn, before the array is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Copying into an ArrayList gives the "[a, b]" form of toString.
        return new ArrayList<>((List<?>) out).toString();
    }

    private static String action(String type, String fields) {
        return "{\"class\": \"com.norteren.app.billing." + type + "\", " + fields + "}";
    }

    private static String inapp(String fields) {
        // A ProductType object with value inapp; a plain script string for type is rejected, as
        // actionsRejectAWrongTypeAnEmptySkuAndANullToken shows.
        return "\"type\": {\"class\": \"com.norteren.app.billing.ProductType\", \"value\": \"inapp\"}, " + fields;
    }

    private static Purchase purchase(String token, int state, boolean signed) throws Exception {
        String json = "{\"purchaseToken\": \"" + token + "\", \"purchaseState\": " + state + "}";
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(keys.getPrivate());
        // Signing the JSON with an extra "x" yields a signature that does not match the stored
        // JSON, which models a forged purchase.
        signature.update((signed ? json : json + "x").getBytes());
        Purchase purchase = new Purchase(json, Base64.getEncoder().encodeToString(signature.sign()));
        BillingClient.purchases.add(purchase);
        return purchase;
    }

    private static String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    @Test
    public void getProductGivesTheStoredProductOrNull() throws Exception {
        BillingClient.products.add(new SkuDetails(GOLD));
        String handlers = "\"onSuccess\": \"out.push(responseCode + ' ' + (product && product.productId) + ' '"
                + " + (json && JSON.parse(json).type))\", \"onFailure\": \"out.push('failure')\", \"onDone\": \"out.push('done')\"";
        // gold is stored, so the handler gets code 0, the product and its JSON: "0 gold inapp",
        // then "done".
        assertEquals("[0 gold inapp, done]", run("", action("GetProduct", inapp("\"sku\": \"'gold'\", " + handlers))));
        // silver is not stored: the query still succeeds with code 0, but product and json are
        // null.
        assertEquals("[0 null null, done]", run("", action("GetProduct", inapp("\"sku\": \"'silver'\", " + handlers))));
    }

    @Test
    public void actionsRejectAWrongTypeAnEmptySkuAndANullToken() {
        // These errors reach the test through onStartJob, so the checks run outside any boxed
        // handler.
        assertThrows(CommonNode.AppError.class, () -> run("", action("GetProduct", "\"type\": \"'gems'\", \"sku\": \"'gold'\"")));
        assertThrows(CommonNode.AppError.class, () -> run("", action("GetProduct", inapp("\"sku\": \"''\""))));
        assertThrows(CommonNode.AppError.class, () -> run("", action("Purchase", inapp("\"sku\": \"null\""))));
        // GetPurchases is given no type at all here.
        assertThrows(CommonNode.AppError.class, () -> run("", action("GetPurchases", "\"onDone\": \"out.push('done')\"")));
        assertThrows(CommonNode.AppError.class, () -> run("", action("Consume", "\"token\": \"null\"")));
    }

    @Test
    public void purchaseLaunchesTheFlowOnTheActivityOnScreen() throws Exception {
        String client = ", \"onPurchasesUpdated\": \"out.push('updated ' + responseCode + ' ' + data.length)\"";
        String purchase = action("Purchase", inapp("\"sku\": \"'gold'\", "
                + "\"onSuccess\": \"out.push('launched')\", \"onFailure\": \"out.push('failure ' + responseCode)\""));
        // No gold product is stored, so onFailure runs with code 0: the query succeeded but found
        // nothing.
        assertEquals("[failure 0]", run(client, purchase));
        BillingClient.products.add(new SkuDetails(GOLD));
        // The product is found, but no activity is on screen, so the launch returns code 5.
        assertEquals("[failure 5]", run(client, purchase));
        Robolectric.buildActivity(Activity1.class).setup();
        // With Activity1 resumed the flow launches; the cancel that follows, code 1 with no
        // purchases, reaches onPurchasesUpdated as an empty data array.
        assertEquals("[launched, updated 1 0]", run(client, purchase));
    }

    @Test
    public void getPurchasesKeepsOnlyVerifiedPurchasedOnes() throws Exception {
        purchase("good", Purchase.PurchaseState.PURCHASED, true);
        purchase("forged", Purchase.PurchaseState.PURCHASED, false);
        purchase("pending", 2, true);
        String getPurchases = action("GetPurchases", inapp(
                "\"onSuccess\": \"for (var i in data) out.push(i + ' ' + data[i].purchaseToken)\""));
        // With the key, only the correctly signed purchase in the purchased state passes.
        assertEquals("[0 good]", run(", \"signatureKey\": \"" + publicKey() + "\"", getPurchases));
        // Without signatureKey the forged purchase also passes; the one not in the purchased state
        // is still dropped.
        assertEquals("[0 good, 1 forged]", run("", getPurchases));
    }

    @Test
    public void consumeTakesAStoredPurchaseByToken() throws Exception {
        purchase("owned", Purchase.PurchaseState.PURCHASED, true);
        String handlers = "\"onSuccess\": \"out.push('consumed ' + token)\", \"onFailure\": \"out.push('failure ' + responseCode)\","
                + " \"onDone\": \"out.push('done')\"";
        // Consuming removes the purchase from the store, so the second consume fails with code 8
        // and onDone still runs.
        assertEquals("[consumed owned, done]", run("", action("Consume", "\"token\": \"'owned'\", " + handlers)));
        assertEquals("[failure 8, done]", run("", action("Consume", "\"token\": \"'owned'\", " + handlers)));
    }

    @Test
    public void purchasesUpdatedAcknowledgesUnlessTurnedOff() throws Exception {
        String client = ", \"onPurchasesUpdated\": \"out.push(responseCode + ' ' + message + ' ' + data[0].purchaseToken)\"";
        Purchase purchase = purchase("new", Purchase.PurchaseState.PURCHASED, true);
        // autoAcknowledge false, and "null" leaves JobService1 without a component.
        load(client + ", \"autoAcknowledge\": false", "null");
        // Calls BClient's purchases listener directly, not through BillingClient.
        BClient.get(EasyApp.easy.context).onPurchasesUpdated(new BillingResult(0, "ok"), List.of(purchase));
        assertEquals("[0 ok new]", out());
        assertFalse(purchase.isAcknowledged());
        // Loaded again without the flag, acknowledgement is on, and BillingClient marks the stored
        // purchase acknowledged.
        load(client, "null");
        BClient.get(EasyApp.easy.context).onPurchasesUpdated(new BillingResult(0, "ok"), List.of(purchase));
        assertEquals("[0 ok new]", out());
        assertTrue(purchase.isAcknowledged());
    }

    @Test
    public void aSetupErrorReachesClientsOnFailure() throws Exception {
        // Any code other than OK makes BillingClient's setup fail with "Billing is unavailable";
        // the client's onFailure gets it, and the action's onDone never runs.
        BillingClient.setupResponseCode = 3;
        assertEquals("[3 Billing is unavailable]", run(", \"onFailure\": \"out.push(responseCode + ' ' + message)\"",
                action("GetProduct", inapp("\"sku\": \"'gold'\", \"onDone\": \"out.push('done')\""))));
    }

    @Test
    public void signaturesPassOnlyForTheSignedDataAndAValidKey() throws Exception {
        Purchase purchase = purchase("p", Purchase.PurchaseState.PURCHASED, true);
        String json = purchase.getOriginalJson();
        assertTrue(PVSec.verifyPurchase(publicKey(), json, purchase.getSignature()));
        // One extra space in the data breaks the signature.
        assertFalse(PVSec.verifyPurchase(publicKey(), json + " ", purchase.getSignature()));
        // A bad key and an empty signature both give false rather than throwing.
        assertFalse(PVSec.verifyPurchase("not a key", json, purchase.getSignature()));
        assertFalse(PVSec.verifyPurchase(publicKey(), json, ""));
    }
}
