// Stand-in for a Firebase Storage task.
package com.google.firebase.storage;

import app.core.CoreApp;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Only holds its three fields; Firebase's StorageTask runs and tracks a transfer.
 */
public final class StorageTask {
    public static final class Reference {
        public final Storage storage;

        public Reference(Storage storage) {
            this.storage = storage;
        }
    }

    public static final class Storage {
        public final CoreApp app;

        public Storage(CoreApp app) {
            this.app = app;
        }
    }

    public final FirebaseAuth auth;
    public final Task appCheckToken;
    public final Reference reference;

    public StorageTask(FirebaseAuth auth, Task appCheckToken, Reference reference) {
        this.auth = auth;
        this.appCheckToken = appCheckToken;
        this.reference = reference;
    }
}
