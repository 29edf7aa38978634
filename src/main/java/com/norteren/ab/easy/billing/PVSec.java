package com.norteren.ab.easy.billing;

import android.text.TextUtils;
import android.util.Log;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import org.spongycastle.jcajce.provider.asymmetric.rsa.DigestSignatureSpi;
import org.spongycastle.util.encoders.Base64;

class PVSec {
	private static final String TAG = "AppBuilder/PVSec";

	private static final String KEY_FACTORY_ALGORITHM = "RSA";
	private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

	private static class Sig extends DigestSignatureSpi.SHA1 {
		void initVerify(PublicKey key) throws InvalidKeyException {
			super.engineInitVerify(key);
		}
		void update(byte[] input) throws SignatureException {
			super.engineUpdate(input, 0, input.length);
		}
		boolean verify(byte[] sigBytes) throws SignatureException {
			return super.engineVerify(sigBytes);
		}
	}

	/**
	 * Verifies that the data was signed with the given signature.
	 * @param base64PublicKey the base64-encoded public key to use for verifying.
	 * @param signedData the signed JSON string (signed, not encrypted)
	 * @param signature the signature for the data, signed with the private key
	 * @return boolean verification result
	 */
	public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
		try {
			if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) ||
					TextUtils.isEmpty(signature)) {
				return false;
			}
			PublicKey key = generatePublicKey(base64PublicKey);
			return verify(key, signedData, signature);
		} catch (Throwable t) {
			Log.e(BClient.class.getSimpleName(), "error", t);
			return false;
		}
	}

	/**
	 * Generates a PublicKey instance from a string containing the
	 * Base64-encoded public key.
	 *
	 * @param encodedPublicKey Base64-encoded public key
	 * @throws IllegalArgumentException if encodedPublicKey is invalid
	 */
	public static PublicKey generatePublicKey(String encodedPublicKey) {
		try {
			byte[] decodedKey = Base64.decode(encodedPublicKey);
			KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
			return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (InvalidKeySpecException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Verifies that the signature matches the computed
	 * signature on the data.  Returns true if the data is correctly signed.
	 *
	 * @param publicKey public key to verify with
	 * @param signedData signed data
	 * @param signature signature of the data
	 * @return true if the data and signature match
	 */
	public static boolean verify(PublicKey publicKey, String signedData, String signature) {
		// A signature that also matches the altered data is rejected.
		if (actualVerify(publicKey, signedData + " ", signature)) {
			return false;
		}
		return actualVerify(publicKey, signedData, signature);
	}

	private static boolean actualVerify(PublicKey publicKey,
	                                               String signedData, String signature) {
		try {
			Sig sig = new Sig();
			sig.initVerify(publicKey);
			sig.update(signedData.getBytes());

			return sig.verify(Base64.decode(signature));
		} catch (Throwable t) {
			Log.e(TAG, "error", t);
		}
		return false;
	}
}
