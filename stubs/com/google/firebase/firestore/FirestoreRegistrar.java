// Stand-in for Firestore's component registrar.
package com.google.firebase.firestore;

import app.components.ComponentLookup;
import app.core.CoreApp;

public final class FirestoreRegistrar {
    public static FirebaseFirestore a(ComponentLookup lookup) {
        return FirebaseFirestore.getInstance(((CoreApp) lookup.get(CoreApp.class)).name);
    }
}
