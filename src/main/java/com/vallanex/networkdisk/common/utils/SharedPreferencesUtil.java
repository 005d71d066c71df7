/*
 * Keeps lock-screen and reminder settings in the app's default SharedPreferences, reached through
 * a lazily created shared instance. Save methods write through one Editor held for the instance's
 * lifetime and commit synchronously. Read methods query the preferences directly and use fixed
 * defaults. The numeric-lock and pattern-lock flags sit under separate keys and are read back
 * together by getisCheck.
 */
package com.vallanex.networkdisk.common.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.vallanex.networkdisk.ApplicationData;

public class SharedPreferencesUtil {
	private SharedPreferences prefer;  
	private SharedPreferences.Editor editor; 
	private static SharedPreferencesUtil instance = null;
	
	/**
	 * ApplicationData.globalContext must already be set before the first construction, since the
	 * default preferences file is resolved from it.
	 */
	public SharedPreferencesUtil(){
		 prefer=PreferenceManager.getDefaultSharedPreferences(ApplicationData.globalContext);
		 editor=prefer.edit();
	}
	
	public static SharedPreferencesUtil getInstance() {
        if (instance == null) {
            synchronized (SharedPreferencesUtil.class) {
                if (instance == null) {//双重检测，防止因为得到锁之前已经有其他线程加了锁后进入形成新的实例
                    instance = new SharedPreferencesUtil();
                }
            }
        }
        return instance;
    }
	
	/**
	 * 存储标记一些字段
	 * @param key 手势密码
	 * @param unLockTime 解锁时间
	 * @param isChecked 是否开启手势密码
	 */
	public void saveString(String key,String value,String unLockTime,Boolean isChecked){
		// Only the value goes under the caller's key; the unlock time and pattern flag always go
		// to the fixed keys unlock and ischeckpatter.
		editor.putString(key, value);
		editor.putString("unlock", unLockTime);
		editor.putBoolean("ischeckpatter", isChecked);
		editor.commit();
	}
	
	/**
	 * Despite the parameter name, key is the numeric password itself and is stored under numpwd,
	 * which readNumPwd returns.
	 */
	public void saveNumpwd(String key,Boolean isChecked){
		editor.putString("numpwd", key);
		editor.putBoolean("ischecknum", isChecked);
		editor.commit();
	}
	
	public void saveNum(Boolean isChecked){
		editor.putBoolean("ischecknum", isChecked);
		editor.commit();
	}
	
	public void savePatter(Boolean isChecked){
		editor.putBoolean("ischeckpatter", isChecked);
		editor.commit();
	}
	
	
	public String readNumPwd(){
		return prefer.getString("numpwd", null);
	}
	
	public String getUnlockTime(){
		return prefer.getString("unlock", null);
	}
	
	public void setdefaultunlock(String unlocktype){
		editor.putString("default_unlock", unlocktype);
		editor.commit();
	}
	
	public String readdefaultunlock(){
		// When no unlock type was ever saved, the pattern-unlock label is returned.
		return prefer.getString("default_unlock", "图形解锁");
	}
	
	/**
	 * Index 0 holds the numeric-lock flag and index 1 the pattern flag; either is false when it
	 * was never saved.
	 */
	public Boolean[] getisCheck(){
		Boolean isnumcheck=prefer.getBoolean("ischecknum", false);
		Boolean ispattercheck=prefer.getBoolean("ischeckpatter", false);
		return new Boolean[]{isnumcheck,ispattercheck};
	}
	
	
	public void setRemind_time(String Remind_time,boolean isremind){
		editor.putString("remind_time", Remind_time);
		editor.putBoolean("ischecked_remind", isremind);
		editor.commit();
	}
	
	public String readRemindTime(){
		return prefer.getString("remind_time", null);
	}
	
	/**
	 * Pairs with setRemind_time, which writes this flag and the reminder time in one commit.
	 */
	public Boolean readisRemind(){
		return prefer.getBoolean("ischecked_remind", false);
	}
	

	
	public void setSwitch_notice(boolean isswitch){
		editor.putBoolean("switch_notice", isswitch);
		editor.commit();
	}
	
	public Boolean getSwitch_notice(){
		return prefer.getBoolean("switch_notice", false);
	}
}
