/*
 * Single-method callback that is handed a FirebaseAuth instance to act on.
 */
package app.callbacks;

import com.google.firebase.auth.FirebaseAuth;

public interface AuthChangeHandler {
    void handle(FirebaseAuth auth);
}
