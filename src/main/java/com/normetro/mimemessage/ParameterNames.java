/*
 * Declares a shared constant, MODE, that names a message parameter.
 */
package com.normetro.mimemessage;

public interface ParameterNames {
	public static final String MODE = "";
}
