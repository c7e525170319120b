package com.normetro.core;

/**
 * The thread a session's connection is served on; a session is given it when created.
 */
public class Thread extends java.lang.Thread {
	public Thread() {
	}

	public Thread(Runnable runnable) {
		super(runnable);
	}
}
