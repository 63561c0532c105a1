package com.syviza.ffunban3.important;

/**
 * All endpoints share one host. GETAPPLINK and PRIVACYPOLICY sit at the site root, outside the
 * /api path.
 */
public class ApiList {
    public static final String REGUSER="https://backend.example/api/reguser.php";
    public static final String UNBANREQUEST="https://backend.example/api/unbanrequest.php";
    public static final String UNBANREQUESTSTATUS="https://backend.example/api/unbanrequeststatus.php";
    public static final String REDEEMREQUEST="https://backend.example/api/redeemrequest.php";
    public static final String COINTRANSACTION="https://backend.example/api/cointransaction.php";
    public static final String GETUSERCOIN="https://backend.example/api/usercoins.php";
    public static final String GETAPPLINK="https://backend.example/applinks.php";
    public static final String PRIVACYPOLICY="https://backend.example/privacypolicy.php";
}
