/*
 * Generates key pairs, rebuilds keys from encoded or Base64 text, and encrypts or decrypts bytes
 * with javax.crypto.Cipher. The algorithm argument is the Cipher transformation and keyAlgorithm
 * names the KeyFactory algorithm. The string helpers chain key decoding, encryption or decryption,
 * and Base64 conversion. Failures are printed and turned into a null result instead of being
 * thrown, so callers must check for null.
 */
package com.talrafen.core.util;

import com.talrafen.core.util.crypto.Base64;

import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class PKIUtil {

	/**
	 * Uses a 2048-bit size with a fresh SecureRandom. The array holds the private key at index 0
	 * and the public key at index 1, which is the reverse of KeyPair's getPublic/getPrivate order.
	 */
	public static Key[] generateKeyPair(String algorithm)
			throws NoSuchAlgorithmException {
		SecureRandom sr = new SecureRandom();
		KeyPairGenerator kpg = KeyPairGenerator.getInstance(algorithm);
		kpg.initialize(2048, sr);
		KeyPair kp = kpg.generateKeyPair();
		Key publicKey = kp.getPublic();
		Key privateKey = kp.getPrivate();
		Key[] keys = { privateKey, publicKey };
		return keys;
	}

	public static Key getPublicKeyBase64(String algorithm, String publicKey) {
		// getBytes() here uses the platform default charset.
		byte[] keys = Base64.decode(publicKey.getBytes());
		return getPublicKey(algorithm, keys);
	}

	/**
	 * Expects X.509 SubjectPublicKeyInfo bytes, which is what getEncoded produces for standard RSA
	 * public keys. An unknown algorithm or malformed bytes gives null.
	 */
	public static Key getPublicKey(String algorithm, byte[] publicKey) {
		try {
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKey);
			KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
			return keyFactory.generatePublic(keySpec);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Key getPrivateKeyBase64(String algorithm, String privateKey) {
		byte[] keys = Base64.decode(privateKey.getBytes());
		return getPrivateKey(algorithm, keys);
	}

	/**
	 * Expects PKCS#8 bytes, the getEncoded format for standard RSA private keys. An unknown
	 * algorithm or malformed bytes gives null.
	 */
	public static Key getPrivateKey(String algorithm, byte[] privateKey) {
		try {
			PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(privateKey);
			KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
			return keyFactory.generatePrivate(pkcs8KeySpec);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] encrypt(String algorithm, Key key, byte[] source) {
		byte[] bs = null;
		try {
			Cipher cipher = Cipher.getInstance(algorithm);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			bs = cipher.doFinal(source);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bs;
	}

	public static String encryptBase64(String algorithm, Key key, String source,
			String encoding) {
		try {
			return Base64.encodeToString(encrypt(algorithm, key,
					source.getBytes(encoding)));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String encryptBase64(String algorithm, Key key, byte[] source) {
		return Base64.encodeToString(encrypt(algorithm, key, source));
	}

	/**
	 * Returns null when decryption fails or when the encoding name is unsupported.
	 */
	public static String decryptBase64(String algorithm, Key key,
			String cryptograph, String encoding) {
		try {
			byte[] data = decryptBase64(algorithm, key, cryptograph);
			if (data != null) {
				return new String(data, encoding);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] decryptBase64(String algorithm, Key key,
			String cryptograph) {
		// A null key, for example from a key string that failed to decode, short-circuits before
		// any Base64 or Cipher work.
		if (key == null) {
			return null;
		}
		byte[] data = Base64.decode(cryptograph);
		return decrypt(algorithm, key, data);
	}

	public static byte[] decrypt(String algorithm, Key key, byte[] cryptograph) {
		byte[] bs = null;
		try {
			Cipher cipher = Cipher.getInstance(algorithm);
			cipher.init(Cipher.DECRYPT_MODE, key);
			bs = cipher.doFinal(cryptograph);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bs;
	}

	public static String publicKeyEncryptBase64(String algorithm, String keyAlgorithm,
			String key, String source, String encoding) {
		return encryptBase64(algorithm, getPublicKeyBase64(keyAlgorithm, key), source, encoding);
	}

	public static String privateKeyEncryptBase64(String algorithm, String keyAlgorithm,
			String key, String source, String encoding) {
		return encryptBase64(algorithm, getPrivateKeyBase64(keyAlgorithm, key), source, encoding);
	}

	public static String publicKeyDecryptBase64(String algorithm, String keyAlgorithm, String key,
			String cryptograph, String encoding) {
		return decryptBase64(algorithm, getPublicKeyBase64(keyAlgorithm, key), cryptograph, encoding);
	}

	public static String privateKeyDecryptBase64(String algorithm, String keyAlgorithm,
			String key, String cryptograph, String encoding) {
		return decryptBase64(algorithm, getPrivateKeyBase64(keyAlgorithm, key), cryptograph, encoding);
	}

	/**
	 * The encoded form can be passed back to getPublicKeyBase64 or getPrivateKeyBase64, which is
	 * the round trip main relies on.
	 */
	public static String getKeyBase64(Key key) {
		return key != null ? Base64.encodeToString(key.getEncoded()) : null;
	}

	/**
	 * Generates an RSA pair, encrypts a string with the public key and decrypts it with the
	 * private key, and prints each step.
	 */
	public static void main(String[] args) {
		try {
			String test = "admin";
			// generate keys
			Key[] keys = generateKeyPair("RSA");
			String privateKey = getKeyBase64(keys[0]);
			String publickKey = getKeyBase64(keys[1]);
			System.out.println("private key: " + privateKey);
			System.out.println("public key: " + publickKey);

			// encrypted by public key
			String content = publicKeyEncryptBase64("RSA", "RSA", publickKey, test,
					"utf-8");
			System.out.println("content:" + content);

			content = privateKeyDecryptBase64("RSA", "RSA", privateKey, content,
					"utf-8");
			System.out.println("content :" + content);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}
}
