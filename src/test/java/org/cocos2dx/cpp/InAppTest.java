/*
 * Tests GameApp's in-app billing bridge against the PlayStore service that StartedGameApp binds.
 * Before each test, two products are registered with prices and a new RSA key pair is made; init()
 * gives the public half to Init as base64, and paid() signs purchase JSON with the private half,
 * so only data signed here passes verification. Results reach the native side as marbles 3
 * messages, which the tests compare in order.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class InAppTest extends StartedGameApp
{
	private KeyPair keys;

	@Before
	public void initInApp() throws Exception
	{
		// The products exist before Init, so Init's queries can find them.
		store.addProduct("gem10", "1.99", "USD");
		store.addProduct("gem50", "8.99", "USD");
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		// A new 1024-bit key for each test; only purchases signed by paid() match the public key
		// that init() passes on.
		keys = generator.generateKeyPair();
	}

	private void init()
	{
		GameApp.GetInApp().Init(app, Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
		// Idling runs the setup work posted to the main looper, so billing is ready before the
		// test buys anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A purchase paid on Play, signed as Play signs it (with this test's key). */
	private String[] paid(String sku, String token) throws Exception
	{
		// The JSON carries the fields of a Play purchase with purchaseState 0, and the signature
		// covers exactly these bytes, so changing any character makes verification fail.
		String json = new JSONObject().put("orderId", "GPA.1").put("productId", sku).put("purchaseState", 0)
				.put("developerPayload", "").put("purchaseToken", token).toString();
		// SHA1withRSA with a base64 signature without line breaks is the form Play's billing
		// signatures take.
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(keys.getPrivate());
		signer.update(json.getBytes());
		return new String[] { json, Base64.encodeToString(signer.sign(), Base64.NO_WRAP) };
	}

	private String receipt(String[] purchase) throws Exception
	{
		// The message expected for a verified purchase: the signed JSON and its signature, wrapped
		// in one JSON object.
		return "marbles 3 2 " + new JSONObject().put("signedData", purchase[0]).put("signature", purchase[1]);
	}

	@Test
	public void unpaidPurchaseIsCancelled()
	{
		init();
		GameApp.GetInApp().Purchase("gem10");
		// The buy flow is started through an IntentSender with request code 722; the result below
		// is sent back with that same code.
		assertEquals(722, shadowOf(app).getLastIntentSenderRequest().requestCode);

		app.onActivityResult(722, store.purchaseResultCode(), store.purchaseResult());
		// A result without a paid purchase sends one error message and no receipt.
		assertEquals(Arrays.asList("marbles 3 1 resutlt:-1005"), ShadowNNative.received);
	}

	@Test
	public void paidPurchaseSendsReceiptOnceThenConsumes() throws Exception
	{
		init();
		GameApp.GetInApp().Purchase("gem10");
		String[] purchase = paid("gem10", "token-1");

		app.onActivityResult(722, Activity.RESULT_OK, store.paid(purchase[0], purchase[1]));
		// A verified purchase sends its receipt once, followed by the 3 3 message after consuming.
		assertEquals(Arrays.asList(receipt(purchase), "marbles 3 3 null"), ShadowNNative.received);
	}

	@Test
	public void ownedPurchaseIsFoundInInventoryAndConsumed() throws Exception
	{
		String[] purchase = paid("gem50", "token-2");
		// The purchase is already owned when Init runs, so Purchase finds it in the inventory
		// instead of buying again.
		store.paid(purchase[0], purchase[1]);
		init();

		GameApp.GetInApp().Purchase("gem50");
		assertEquals(Arrays.asList(receipt(purchase), "marbles 3 3 null"), ShadowNNative.received);
	}

	@Test
	public void purchaseErrors() throws Exception
	{
		GameApp.GetInApp().Purchase("gem10");
		// Before Init, Purchase fails at once; only the message prefix is checked, and that
		// message is removed from the list.
		assertTrue(ShadowNNative.received.remove(0).startsWith("marbles 3 1 "));

		init();
		ShadowNNative.received.clear();
		GameApp.GetInApp().Purchase("gem10");
		String[] forged = paid("gem10", "token-3");
		// The JSON is altered after signing while the old signature is kept, so verification
		// fails.
		app.onActivityResult(722, Activity.RESULT_OK, store.paid(forged[0].replace("gem10", "gem50"), forged[1]));
		GameApp.GetInApp().Purchase("unknown");
		// The forged purchase and the unknown SKU each send their own error, in call order.
		assertEquals(Arrays.asList("marbles 3 1 resutlt:-1003", "marbles 3 1 resutlt:4"), ShadowNNative.received);
	}

	@Test
	public void itemPrices() throws Exception
	{
		GameApp.GetInApp().GetItemPrice("gem10;gem50;unknown");
		// The three ids are split on semicolons and the unknown one is left out, so size is 2 and
		// the keys are numbered 0 and 1 in request order.
		assertEquals(Arrays.asList("marbles 3 4 {\"size\":2,\"0_id\":\"gem10\",\"0_price\":\"1.99\",\"0_currency\":\"USD\","
				+ "\"1_id\":\"gem50\",\"1_price\":\"8.99\",\"1_currency\":\"USD\"}"), ShadowNNative.received);
	}
}
