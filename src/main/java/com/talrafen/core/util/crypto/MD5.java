package com.talrafen.core.util.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests, through java.security.MessageDigest.
 */
public class MD5 {

	private final MessageDigest digest;

	public MD5() {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public void update(byte[] data) {
		digest.update(data);
	}

	/** The digest of all that was given since the last reset, which it also does. */
	public byte[] digest() {
		return digest.digest();
	}

	public void reset() {
		digest.reset();
	}
}
