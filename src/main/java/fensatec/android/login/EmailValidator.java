/*
 * Tells whether the whole string matches Patterns.EMAIL_ADDRESS; a partial match returns false.
 */
package fensatec.android.login;

import android.util.Patterns;

/**
 * Kiểm tra địa chỉ email khi đăng ký.
 */
public class EmailValidator {

	public EmailValidator() {
	}

	public boolean isEmailAddress(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
