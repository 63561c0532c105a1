/*
 * Persists a small user profile and counters in one private SharedPreferences file through paired
 * setters and getters, each of which reopens that file by PREF_NAME. Every setter writes a single
 * key and saves it with commit(), and the matching getter reads the same key back. Absent strings
 * come back as null and absent longs as 0. Everything except the two long times is stored as a
 * string, so callers convert counts and coins themselves. An instance holds only its Context, so
 * all state lives in the file, and separate instances opened with contexts of the same app share
 * it.
 */
package com.syviza.ffunban3.important;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPreferences {
    /**
     * Used only to open the preferences file, so it must stay valid for as long as this object is
     * used.
     */
    private Context context;
    /**
     * Every method opens the file by this name, so renaming it would leave values saved under the
     * old name unreachable.
     */
    final String PREF_NAME = "UNBANPREF";

    public MyPreferences(Context context) {
        this.context = context;
    }

    public void setUserID(String userid){
        SharedPreferences preferences=context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= preferences.edit();
        editor.putString("userid", userid);
        // commit() writes the change synchronously on the calling thread before returning.
        editor.commit();
    }

    public String getUserID(){
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        // Returns null until setUserID has stored a value, so callers must handle a missing id.
        String userid = preferences.getString("userid", null);
        return userid;
    }

    public void setName(String nameuser){
        SharedPreferences preferences=context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= preferences.edit();
        editor.putString("name", nameuser);
        editor.commit();
    }

    public String getName(){
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        String name = preferences.getString("name", null);
        return name;
    }


    public void setUserName(String username){
        SharedPreferences preferences=context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= preferences.edit();
        editor.putString("username", username);
        editor.commit();
    }

    public String getUserName(){
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        String username = preferences.getString("username", null);
        return username;
    }

    public void setUserCoins(String usercoin){
        SharedPreferences preferences=context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= preferences.edit();
        // Stored as a string under "coins"; getUserCoin reads the same key despite the setter's
        // plural name.
        editor.putString("coins", usercoin);
        editor.commit();
    }

    public String getUserCoin(){
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        String coins = preferences.getString("coins", null);
        return coins;
    }


    public void setSpinCount(String scount){
        SharedPreferences preferences=context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= preferences.edit();
        // The key "count" is separate from "scratchcount", so spin and scratch counters never
        // overwrite each other.
        editor.putString("count", scount);
        editor.commit();
    }

    public String getSpinCount(){
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        String count = preferences.getString("count", null);
        return count;
    }


    public void setSpinDate(String sdate){
        SharedPreferences preferences=context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= preferences.edit();
        // Dates are kept as plain strings, so their format is whatever the caller passes in and
        // must match what it later compares against.
        editor.putString("spindate", sdate);
        editor.commit();
    }

    public String getSpinDate(){
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        String spindate = preferences.getString("spindate", null);
        return spindate;
    }



    public void setScratchCount(String scount){
        SharedPreferences preferences=context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= preferences.edit();
        editor.putString("scratchcount", scount);
        editor.commit();
    }

    public String getScratchCount(){
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        String count = preferences.getString("scratchcount", null);
        return count;
    }

    public void setScratchDate(String scratchdate){
        SharedPreferences preferences=context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= preferences.edit();
        editor.putString("scratchdate", scratchdate);
        editor.commit();
    }

    public String getScratchDate(){
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        String scratchdate = preferences.getString("scratchdate", null);
        return scratchdate;
    }


    public void setunbanfirstTime(Long fTime){
        SharedPreferences preferences=context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= preferences.edit();
        // The boxed Long is unboxed for putLong, so passing null throws a NullPointerException
        // instead of clearing the key.
        editor.putLong("ftime", fTime);
        editor.commit();
    }

    public Long getunbanfirstTime(){
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        // When the key was never written, the default 0 is boxed and returned, so a result of 0
        // cannot be told apart from a stored 0.
        Long ftime = preferences.getLong("ftime", 0);
        return ftime;
    }

    public void setunbansecondTime(Long sTime){
        SharedPreferences preferences=context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= preferences.edit();
        editor.putLong("stime", sTime);
        editor.commit();
    }

    public Long getunbansecondTime(){
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        // Reads "stime" with the same 0 default, so an unset second time also returns 0.
        Long stime = preferences.getLong("stime", 0);
        return stime;
    }

}
