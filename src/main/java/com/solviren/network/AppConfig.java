/*
 * Server URL constants: the live base URL joins the domain and the admin path, BASE_URL aliases
 * it, and the verify-user path is relative to it.
 */
package com.solviren.network;

public class AppConfig {
    public static final String DOMAIN_URL = "https://www.photonotes.example/";
    public static final String DOMAIN_WEB = "admin-panel/index.php/";
    public static final String LIVE_BASE_URL = DOMAIN_URL + DOMAIN_WEB;
    public static final String BASE_URL = LIVE_BASE_URL;
    public static final String VERIFY_USER_API_NEW = "company/verifyUser";
}
