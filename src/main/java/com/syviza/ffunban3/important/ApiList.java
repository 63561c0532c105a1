package com.syviza.ffunban3.important;

/**
 * All endpoints share one host: https://backend.example, unless the system property
 * "ffunban3.backend" names another (such as the backend stand-in in stubs/ on this machine).
 * GETAPPLINK and PRIVACYPOLICY sit at the site root, outside the /api path.
 */
public class ApiList {
    public static final String HOST=System.getProperty("ffunban3.backend","https://backend.example");
    public static final String REGUSER=HOST+"/api/reguser.php";
    public static final String UNBANREQUEST=HOST+"/api/unbanrequest.php";
    public static final String UNBANREQUESTSTATUS=HOST+"/api/unbanrequeststatus.php";
    public static final String REDEEMREQUEST=HOST+"/api/redeemrequest.php";
    public static final String COINTRANSACTION=HOST+"/api/cointransaction.php";
    public static final String GETUSERCOIN=HOST+"/api/usercoins.php";
    public static final String GETAPPLINK=HOST+"/applinks.php";
    public static final String PRIVACYPOLICY=HOST+"/privacypolicy.php";
}
