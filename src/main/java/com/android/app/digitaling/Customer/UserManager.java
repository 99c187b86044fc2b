/*
 * Keeps the signed-in user in two ways. Static helpers read and write SharedPreferences files:
 * LOGIN_INFO for user data, email and hashed password, UPDATE_TIME, and SAVE_USERINPW for a
 * save-login flag. A lazily created singleton holds the current user's fields in memory, filled
 * from a JSON object by packModel. Every setter writes with commit, so the value is on disk when
 * it returns. Every getter falls back to an empty string or false when its key is absent.
 */
package com.android.app.digitaling.Customer;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.PushAgent;

import org.json.JSONObject;
import org.xutils.common.util.MD5;

public class UserManager {
	private static UserManager instance = null; 
	// 用户数据
	private String uId = "";
	private String nickname = "";
	private String username = "";
	private String password = "";
	private String userType = "";


	// 清除保存的用户数据和密码
	public static void removeUserInfo(Context context){
		// Blanks the stored user data, email and hashed password, deletes the plain-text entry and
		// sets the save-login flag to false; the in-memory singleton fields are left as they were.
		setUserData(context, "");
		setEmailPreferences(context, "");
		setUNMD5PWPreferences(context, "");
		setMD5PWPreferences(context,"");
		setLoginStatePreferences(context,false);
	}

	/* 更新时间 */
	public static void setUpdateTime(Context context,String userData){
		SharedPreferences settings = context.getSharedPreferences(
				"UPDATE_TIME",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("updatetime", userData);
		editor.commit();
	}

	public static String getUpdateTime(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				"UPDATE_TIME",Context.MODE_PRIVATE);
		return settings.getString("updatetime", "");
	}

	// 用户所有的数据 userData
	public static void setUserData(Context context,String userData){
		SharedPreferences settings = context.getSharedPreferences(
				"LOGIN_INFO",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("userdata", userData);
		editor.commit();
	}

	/**
	 * Returns the whole string stored by setUserData, or an empty string when none is saved or
	 * after removeUserInfo.
	 */
	public static String getUserData(Context context) { 
		SharedPreferences settings = context.getSharedPreferences(
				"LOGIN_INFO",Context.MODE_PRIVATE);
		return settings.getString("userdata", "");
	}

	/* 是否保存 用户名和密码 */
	public static void setLoginStatePreferences(Context context, boolean saveuser){
		SharedPreferences settings = context.getSharedPreferences(
				"SAVE_USERINPW",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("saveuser", saveuser);
		editor.commit();
	}

	public static Boolean getLoginState(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				"SAVE_USERINPW",Context.MODE_PRIVATE);
		return settings.getBoolean("saveuser", false);
	}

	/* 邮箱 */
	public static void setEmailPreferences(Context context, String email){
		SharedPreferences settings = context.getSharedPreferences(
				"LOGIN_INFO",Context.MODE_PRIVATE);    
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("email", email);
		editor.commit();
	}

	public static String getEmail(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				"LOGIN_INFO",Context.MODE_PRIVATE);
		return settings.getString("email", "");
	}

	/* MD5密码 */
	public static void setMD5PWPreferences(Context context,String md5PW){
		SharedPreferences settings = context.getSharedPreferences(
				"LOGIN_INFO",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("password", md5PW);
		editor.commit();		    
	}

	public static String getMD5PW(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				"LOGIN_INFO",Context.MODE_PRIVATE);
		return settings.getString("password", "");
	}

	/* 明文密码不写入存储，只清除已存的 */
	public static void setUNMD5PWPreferences(Context context,String unmd5PW){
		// The unmd5PW argument is never written, so after this call getUNMD5 returns an empty
		// string.
		SharedPreferences settings = context.getSharedPreferences(
				"LOGIN_INFO",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove("password_unmd5");
		editor.commit();
	}

	public static String getUNMD5(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				"LOGIN_INFO",Context.MODE_PRIVATE);
		return settings.getString("password_unmd5", "");
	}

	public static UserManager getInstance() {  
		// The instance is created on the first call and reused after that. packModel writes
		// through this static field, so getInstance must have run before packModel is called.
		if (instance == null) {  
			instance = new UserManager();
		}
		return instance;
	}
	
	/* 根据json数据。赋值 */
	public void packModel(Context context,JSONObject jsonObj) throws Exception{
	    // JSONObject.getString throws when a key is missing. A partial object therefore fills the
	    // fields up to the missing key and fails before the push alias is set.
	    instance.setuId(jsonObj.getString("uId"));
	    instance.setNickname(jsonObj.getString("nickname"));
	    instance.setUsername(jsonObj.getString("username"));
	    instance.setPassword(jsonObj.getString("password"));
	    instance.setUserType(jsonObj.getString("userType"));

        // The push alias is the MD5 of the user id, registered under the alias type "digitaling".
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setAlias(MD5.md5(instance.getuId()), "digitaling");
    }
    
    /*get set*/
    
	public String getuId() {
		return uId;
	}

	public void setuId(String uId) {
		this.uId = uId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String passeord) {
		this.password = passeord;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}
