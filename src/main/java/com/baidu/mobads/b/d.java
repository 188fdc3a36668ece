/*
 * Checks a Base64 ciphertext against an expected value. The ciphertext is decrypted with an RSA
 * public key built into the class, and the result is compared with a local string or with a file's
 * lowercase hex MD5. The key is parsed once in the constructor, and keyValid gates every string
 * comparison. A file check hashes through b(File) and a(File), then falls into the same string
 * comparison, and any failure along the way yields false.
 */
package com.baidu.mobads.b;

import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Holds one RSA public key that is parsed once at construction; keyValid records whether that
 * parse succeeded.
 */
public class d {
	private PublicKey publicKey;
	private final boolean keyValid;
	
	public static d a(){
		return f.a;
	}

	/**
	 * If the built-in key cannot be parsed, keyValid stays false and every string check in
	 * a(String, String) returns false.
	 */
	d() {
		boolean isKeyValid = true;
		try {
			publicKey = parsePublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDBcp8gg3O7bjdnz+pSxg+JH/mbcKfm7dEjcRqVNAFwG7bTpLwDQh40bZJzrcBKQWbD6kArR6TPuQUCMQ09/y55Vk1P2Kq7vJGGisFpjlqv2qlg8drLdhXkLQUt/SeZVJgT+CNxVbuzxAF61EEf8M0MHi1I2dm6n6lOA6fomiCD9wIDAQAB");
		} catch (Exception e) {
			isKeyValid = false;
		}
		keyValid = isKeyValid;
	}

	/**
	 * Returns null when there is no key or when Base64 decoding, cipher setup or decryption
	 * throws; a null can never equal the non-empty localCode, so the caller reports false. The
	 * plaintext is trimmed, so surrounding whitespace does not matter.
	 */
	private String decrypt(String code) {
		if (this.publicKey == null) {
			return null;
		}
		try {
			byte[] b64Code = Base64.decode(code, Base64.DEFAULT);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, this.publicKey);
			byte[] decodedCode = cipher.doFinal(b64Code);
			return new String(decodedCode, "UTF-8").trim();
		} catch (Exception e) {
			h.b("ErrorWhileVerifySigNature",e);
			return null;
		}

	}

	/**
	 * The three listed exceptions become plain Exceptions named after them; others, such as the
	 * IllegalArgumentException Base64 throws on bad input, pass through, and the constructor
	 * catches both kinds.
	 */
	private static PublicKey parsePublicKey(String keyStr) throws Exception {
		PublicKey key = null;
		try {
			byte[] keyBytes = Base64.decode(keyStr, Base64.DEFAULT);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
			key = keyFactory.generatePublic(keySpec);
		} catch (NoSuchAlgorithmException e) {
			throw new Exception("NoSuchAlgorithmException");
		} catch (InvalidKeySpecException e) {
			throw new Exception("InvalidKeySpecException");
		} catch (NullPointerException e) {
			throw new Exception("NullPointerException");
		}
		return key;
	}

	/**
	 * I/O and hashing errors give the same false as a mismatch.
	 */
	public boolean a(String decodeCode, File file)  {
		boolean verifyResult;
		try {
			if ((file != null) && (file.exists())) {
				verifyResult = a(decodeCode,b(file));
			} else {
				verifyResult = false;
			}
		} catch (Exception e) {
			verifyResult = false;
		}
		return verifyResult;
	}

	public boolean a(String decodeCode, String localCode) {

		if (TextUtils.isEmpty(localCode)) {
			return false;
		}
		if (!this.keyValid) {
			return false;
		}
		return localCode.equals(decrypt(decodeCode));
	}

	/**
	 * Streams the file through MD5 in 1024-byte chunks until read returns -1, closing it in
	 * finally even when a read throws, and returns the 16-byte digest.
	 */
	public byte[] a(File file) throws IOException, NoSuchAlgorithmException {
		InputStream fis = new FileInputStream(file);

		byte[] buffer = new byte[1024];
		MessageDigest digest = MessageDigest.getInstance("MD5");

		int numRead = 0;
		try {
			do {
				numRead = fis.read(buffer);
				if (numRead > 0)
					digest.update(buffer, 0, numRead);
			} while (numRead != -1);
		} finally {
			fis.close();
		}

		return digest.digest();
	}

	public String b(File file) throws IOException, NoSuchAlgorithmException {
		byte[] b = a(file);
		String result = "";
		for (int i = 0; i < b.length; i++) {
			// Adding 256 forces a three-digit hex string whose leading 1 is dropped, so every byte
			// gives two digits: 0x0A gives 266, hex 10a, kept as 0a.
			result += Integer.toString((b[i] & 0xff) + 256, 16).substring(1);
		}
		return result;
	}
}
