/*
 * Checks the byte encoders and crypto helpers. Base64 is compared with java.util.Base64 and
 * HMAC-MD5 with javax.crypto.Mac. Base62, BCD and RSA are checked by round trips.
 */
package com.talrafen.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talrafen.core.util.crypto.BCD;
import com.talrafen.core.util.crypto.Base62;
import com.talrafen.core.util.crypto.Base64;
import com.talrafen.core.util.crypto.HmacMD5;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class EncodingsTest {

	/**
	 * Seeds with n, so each length always gives the same bytes and any failure repeats.
	 */
	private static byte[] random(int n) {
		byte[] b = new byte[n];
		new Random(n).nextBytes(b);
		return b;
	}

	@Test
	public void base64RoundTripsAndSkipsLineBreaks() {
		byte[] data = random(100);
		String text = Base64.encodeToString(data);
		// 100 bytes give 34 groups of 4, which is 136 characters with padding, as the JDK's
		// standard encoder writes them.
		assertEquals(java.util.Base64.getEncoder().encodeToString(data), text);
		assertArrayEquals(data, Base64.decode(text));
		// The CRLF and LF breaks after 40 and 80 characters must be skipped by both the String and
		// the byte[] decode.
		String wrapped = text.substring(0, 40) + "\r\n" + text.substring(40, 80) + "\n" + text.substring(80);
		assertArrayEquals(data, Base64.decode(wrapped));
		assertArrayEquals(data, Base64.decode(wrapped.getBytes(StandardCharsets.US_ASCII)));
		assertTrue(Base64.isBase64(text.getBytes(StandardCharsets.US_ASCII)));
		// 0xC3 is not a Base64 character, and an empty array does not count as Base64.
		assertFalse(Base64.isBase64(new byte[] { 'Q', (byte) 0xC3 }));
		assertFalse(Base64.isBase64(new byte[0]));
		assertEquals(0, Base64.decode("").length);
		assertEquals(0, Base64.decode(new byte[0]).length);
	}

	@Test
	public void base62RoundTripsAnyBytes() {
		// Leading zero bytes, a high-bit first byte, random bytes and empty input must all survive
		// the round trip; the regex needs at least one character, so even empty input encodes to
		// some text.
		for (byte[] data : new byte[][] { { 0, 0, 5 }, { (byte) 0x80, 1 }, random(33), {} }) {
			String text = Base62.encode(data);
			assertTrue(text.matches("[0-9A-Za-z]+"));
			assertArrayEquals(data, Base62.decode(text));
		}
	}

	@Test
	public void bcdPacksTwoDigitsABytes() {
		// Two decimal digits per byte, padded on the left: 1234 in 3 bytes is 00 12 34.
		assertArrayEquals(new byte[] { 0x00, 0x12, 0x34 }, BCD.toBytes(1234, 3));
		assertEquals(1234, BCD.toInt(BCD.toBytes(1234, 3)));
		// Ten digits need five bytes, and the value is past the int range.
		assertEquals(9876543210L, BCD.toLong(BCD.toBytes(9876543210L, 5)));
	}

	@Test
	public void hmacMd5MatchesTheJdk() throws Exception {
		// The 100-byte key is longer than MD5's 64-byte block, so HMAC hashes it first; the short
		// key is padded, so both key paths are covered.
		for (byte[] key : new byte[][] { "key".getBytes(), random(100) }) {
			byte[] data = "The quick brown fox".getBytes();
			Mac mac = Mac.getInstance("HmacMD5");
			mac.init(new SecretKeySpec(key, "HmacMD5"));
			assertArrayEquals(mac.doFinal(data), HmacMD5.encrypt(data, key));
		}
	}

	@Test
	public void rsaKeysEncryptAndDecrypt() throws Exception {
		Key[] keys = PKIUtil.generateKeyPair("RSA");
		// Index 1 holds the public key and index 0 the private one, with a 2048-bit modulus.
		assertEquals(2048, ((java.security.interfaces.RSAKey) keys[1]).getModulus().bitLength());
		String publicKey = PKIUtil.getKeyBase64(keys[1]);
		String privateKey = PKIUtil.getKeyBase64(keys[0]);
		String secret = PKIUtil.publicKeyEncryptBase64("RSA", "RSA", publicKey, "hello", "UTF-8");
		assertEquals("hello", PKIUtil.privateKeyDecryptBase64("RSA", "RSA", privateKey, secret, "UTF-8"));
		// The reverse direction also round-trips: encrypt with the private key, decrypt with the
		// public key.
		assertArrayEquals("hi".getBytes(), PKIUtil.decrypt("RSA", keys[1], PKIUtil.encrypt("RSA", keys[0], "hi".getBytes())));
	}
}
