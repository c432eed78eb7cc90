/*
 * Stand-in for the Facebook SDK's AccessToken. As Facebook's own servers would, it keeps for each
 * token it issued the profile that the login's "email" and "public_profile" permissions give:
 * the name, the email and the picture's URI (each null when the login result did not carry it).
 */
package com.facebook;

import java.util.HashMap;
import java.util.Map;

public class AccessToken {
    private static final Map<String, AccessToken> ISSUED = new HashMap<>();
    private final String token;
    private final String name;
    private final String email;
    private final String picture;

    public AccessToken(String token, String name, String email, String picture) {
        this.token = token;
        this.name = name;
        this.email = email;
        this.picture = picture;
        ISSUED.put(token, this);
    }

    /** The token as a login issued it, with its profile, or null when no login did. */
    public static AccessToken issued(String token) {
        return ISSUED.get(token);
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPicture() {
        return picture;
    }
}
