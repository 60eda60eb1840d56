/*
 * A row of the local user table for an account on the device: id, email, stored password, and two
 * int state fields, IsLogin and IsEndLogin. All of them are copied in and out unchanged.
 */
package fensatec.android.objects;

/**
 * Người dùng đã đăng nhập trên máy (bảng user)
 */
public class User {
	private int UserID;
	private String Email;
	private String Password;
	private int IsLogin;
	private int IsEndLogin;

	public int getUserID() {
		return UserID;
	}

	public void setUserID(int userID) {
		UserID = userID;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public int getIsLogin() {
		return IsLogin;
	}

	public void setIsLogin(int isLogin) {
		IsLogin = isLogin;
	}

	public int getIsEndLogin() {
		return IsEndLogin;
	}

	public void setIsEndLogin(int isEndLogin) {
		IsEndLogin = isEndLogin;
	}
}
