/*
 * Keeps one Play Billing client for the whole process and links it to a script-driven Client set
 * through setEasyClient. Callers pass work to whenReady, which runs it at once when the client is
 * connected; otherwise it queues the work and starts a single connection, then drains the queue
 * when setup succeeds. Purchase updates arrive in onPurchasesUpdated, which acknowledges
 * unacknowledged purchases unless that is turned off, then gives the result code, the message and
 * the parsed purchase JSON to the script callback. verify checks a purchase signature against the
 * script's key through PVSec.
 */
package com.norteren.ab.easy.billing;

import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.norteren.ab.easy.Scope;
import com.norteren.app.billing.Client;

import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.json.JsonParser;

public class BClient implements PurchasesUpdatedListener {
	public static void setEasyClient(Client c) {
		easyClient = c;
	}

	/**
	 * Shared by every instance; while it is null, errors and debug output are dropped and
	 * onPurchasesUpdated does nothing, not even acknowledgement.
	 */
	private static Client easyClient;
	/**
	 * True from startConnection until its setup or disconnect callback, so whenReady calls made in
	 * that time are queued rather than opening a second connection.
	 */
	private boolean connecting;

	public interface OnReadyListener {
		void onReady(BillingClient bc);
	}

	/**
	 * Listeners waiting for a connection; a failed setup leaves them here, so they run when a
	 * later whenReady call starts a connection that succeeds.
	 */
	private ArrayList<OnReadyListener> listeners = new ArrayList<>();

	private void reportError(int resultCode, String debugMessage) {
		if (easyClient != null)
			easyClient.reportError(resultCode, debugMessage);
	}

	public void whenReady(OnReadyListener listener) {
		if (bc.isReady()) {
			listener.onReady(bc);
		} else {
			if (connecting) {
				listeners.add(listener);
			} else {
				connecting = true;
				listeners.add(listener);
				bc.startConnection(new BillingClientStateListener() {
					@Override
					public void onBillingSetupFinished(BillingResult billingResult) {
						connecting = false;
						int resultCode = billingResult.getResponseCode();
						if (easyClient != null && easyClient.debug())
							easyClient.debug("setup finished, code=" + resultCode);
						if (resultCode == BillingClient.BillingResponseCode.OK) {
							int n = listeners.size();
							for (int i = 0; i < n; i++) {
								listeners.get(i).onReady(bc);
							}
							listeners.clear();
						} else {
							reportError(resultCode, billingResult.getDebugMessage());
						}
					}

					@Override
					public void onBillingServiceDisconnected() {
						// Queued listeners are kept; because connecting is false again, the next
						// whenReady call starts a new connection.
						connecting = false;
						if (easyClient != null && easyClient.debug())
							easyClient.debug("service disconnected");
					}
				});
			}
		}
	}

	private static BClient client;

	private BillingClient bc;

	private BClient(Context context) {
		bc = BillingClient.newBuilder(context)
				.setListener(this)
				.enablePendingPurchases()
				.build();
	}

	public static BClient get(Context context) {
		if (client != null)
			return client;
		else {
			// The application context is stored, so the cached instance does not hold on to the
			// caller's context.
			client = new BClient(context.getApplicationContext());
			return client;
		}
	}

	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
		if (easyClient != null) {
			if (easyClient.debug()) {
				easyClient.debug("purchases updated, code=" + billingResult.getResponseCode()
						+ ", message=" + billingResult.getDebugMessage() + ", list size="
						+ (list == null ? 0 : list.size()));
			}
			// Acknowledgement is on by default and runs for each purchase in the list whatever the
			// response code, skipping purchases that are already acknowledged.
			boolean ack = true;
			if (easyClient.autoAcknowledge != null) ack = easyClient.autoAcknowledge.getBoolean();
			if (ack) {
				if (list != null) {
					for (Purchase item : list) {
						AcknowledgePurchaseParams ap = AcknowledgePurchaseParams.newBuilder()
								.setPurchaseToken(item.getPurchaseToken()).build();
						if (!item.isAcknowledged()) {
							bc.acknowledgePurchase(ap, new AcknowledgePurchaseResponseListener() {
								@Override
								public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
									if (easyClient.debug()) {
										easyClient.debug(
												"Acknowledgement result code: "
														+ billingResult.getResponseCode() +
														", message: " + billingResult.getDebugMessage()
										);
									}
								}
							});
						}
					}
				}
			}
			if (easyClient.onPurchasesUpdated != null) {
				Scope scope = easyClient.makeNewScope();
				scope.put("responseCode", billingResult.getResponseCode());
				scope.put("message", billingResult.getDebugMessage());
				Scriptable array = easyClient.easy.newArray();
				if (list != null) {
					int n = list.size();
					for (int i = 0; i < n; i++) {
						Purchase p = list.get(i);
						String json = p.getOriginalJson();
						if (easyClient.debug())
							easyClient.debug("json: " + json);
						// If parsing fails, null stays at this index and "error" is set in the
						// scope; when several purchases fail, only the last message is kept.
						Object data = null;
						try {
							data = easyClient.easy.parseJson(json);
						}
						catch (JsonParser.ParseException ex) {
							scope.put("error", "JSON Parse Exception: " + ex.getMessage());
						}
						array.put(i, array, data);
					}
				}
				scope.put("data", array);
				easyClient.executeBoxed("onPurchasesUpdated", easyClient.onPurchasesUpdated, scope);
			}
		}
	}

	public String getSignatureKey() {
		if (easyClient != null && easyClient.signatureKey != null)
			return easyClient.signatureKey.getString();
		else return null;
	}

	public boolean verify(Purchase p) {
		String sigKey = getSignatureKey();
		if (sigKey == null) {
			if (easyClient != null && easyClient.debug()) {
				easyClient.debug("No signature key => no purchase verification");
			}
			// With no key, every purchase passes.
			return true;
		}
		String json = p.getOriginalJson();
		String signature = p.getSignature();
		boolean ok = PVSec.verifyPurchase(sigKey, json, signature);
		// easyClient cannot be null here, because getSignatureKey returns a key only when
		// easyClient is set.
		if (easyClient.debug()) easyClient.debug("Verification result: " + ok);
		return ok;
	}

}
