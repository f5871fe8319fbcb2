/*
 * Callback that receives the CoreException when a verification attempt fails.
 */
package app.auth;

import app.core.CoreException;

public interface VerificationCallbacks {
    void onVerificationFailed(CoreException e);
}
