/*
 * Immutable pair of a user id and a refresh token, each set once at construction.
 */
package app.auth;

public final class AuthUser {
    public final String uid;
    public final String refreshToken;

    public AuthUser(String uid, String refreshToken) {
        this.uid = uid;
        this.refreshToken = refreshToken;
    }
}
