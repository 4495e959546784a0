// Stand-in for Firebase's FirebaseInstanceId: one push token per installation (here: per process),
// a random UUID made once and kept.
package com.google.firebase.iid;

import java.util.UUID;

public final class FirebaseInstanceId {
	private static final FirebaseInstanceId instance = new FirebaseInstanceId();
	private final String token = UUID.randomUUID().toString();

	private FirebaseInstanceId() {}

	public static FirebaseInstanceId getInstance() {
		return instance;
	}

	/**
	 * Never null here; the real getToken returns null until a token exists.
	 */
	public String getToken() {
		return token;
	}
}
