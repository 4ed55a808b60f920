/*
 * Checks an address against one compiled pattern: a local part, "@", a domain, and a final label
 * of two or more letters.
 */
package com.mellato.serbabayarc2000.emailvalidator;

import java.util.regex.Pattern;

public class EmailValidator {

	private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
			+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

	private Pattern pattern;

	public EmailValidator() {
		pattern = Pattern.compile(EMAIL_PATTERN);
	}

	// true kalau alamat e-mail berformat benar
	public boolean validate(final String email) {
		return pattern.matcher(email).matches();
	}
}
