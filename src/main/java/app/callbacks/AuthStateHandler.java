/*
 * Single-method callback handed a FirebaseAuth instance; same shape as AuthChangeHandler.
 */
package app.callbacks;

import com.google.firebase.auth.FirebaseAuth;

public interface AuthStateHandler {
    void handle(FirebaseAuth auth);
}
