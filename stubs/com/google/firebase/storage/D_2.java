// Stand-in for a Firebase Storage task.
package com.google.firebase.storage;

import app.core.CoreApp;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

public final class D_2 {
    public static final class Reference {
        public final Storage b;

        public Reference(Storage b) {
            this.b = b;
        }
    }

    public static final class Storage {
        public final CoreApp a;

        public Storage(CoreApp a) {
            this.a = a;
        }
    }

    public final FirebaseAuth q;
    public final Task r;
    public final Reference l;

    public D_2(FirebaseAuth q, Task r, Reference l) {
        this.q = q;
        this.r = r;
        this.l = l;
    }
}
