/*
 * Checks Easy's reflective loading and AppObject's handler running on a Client component. The
 * definition fills a private superclass field (debug), wraps a string and a boolean by field type,
 * and puts a ProductType object in an Action field.
 */
package com.norteren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.norteren.ab.easy.EasyApp;
import com.norteren.ab.easy.Scope;
import com.norteren.app.billing.Client;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RuntimeTest {

    private Client load() throws Exception {
        EasyApp.easy.load("""
                {"components": {"Client": {"class": "com.norteren.app.billing.Client", "debug": true,
                    "signatureKey": "key", "autoAcknowledge": false,
                    "onPurchasesUpdated": {"class": "com.norteren.app.billing.ProductType", "value": "subs"},
                    "onFailure": "result = message + ' ' + parentName; null.fail"}}}""");
        return (Client) EasyApp.easy.components.get("Client");
    }

    @Test
    public void definitionObjectsGetTheirFields() throws Exception {
        Client client = load();
        assertSame(EasyApp.easy, client.easy);
        assertTrue(client.debug());
        assertEquals("key", client.signatureKey.getString());
        assertFalse(client.autoAcknowledge.getBoolean());
        // The ProductType object returns its chosen value "subs" when executed.
        assertEquals("subs", client.onPurchasesUpdated.execute(client.makeNewScope()));
    }

    @Test
    public void handlersRunInAChildScopeAndTheirErrorsAreCaught() throws Exception {
        Client client = load();
        Scope parent = client.makeNewScope();
        parent.put("parentName", "parent");
        Scope child = client.makeNewScope(parent);
        child.put("message", "child");
        // The handler sets result to "child parent", taking message from the child and parentName
        // through the prototype, then throws on null.fail; executeBoxed logs the error, and the
        // assignment made before it stays.
        client.executeBoxed("onFailure", client.onFailure, child);
        assertEquals("child parent", child.result().toString());
        // result was written only on the child.
        assertNull(parent.result());
    }
}
