// Stand-in for Firebase's data transport registrar.
package com.google.firebase.datatransport;

import android.content.Context;

import app.components.ComponentLookup;

public final class TransportRegistrar {
    public static final class TransportFactory {
        public final Context context;
        public final String backendName;

        public TransportFactory(Context context, String backendName) {
            this.context = context;
            this.backendName = backendName;
        }
    }

    public static TransportFactory a(ComponentLookup lookup) {
        return factory(lookup, "a");
    }

    public static TransportFactory b(ComponentLookup lookup) {
        return factory(lookup, "b");
    }

    public static TransportFactory c(ComponentLookup lookup) {
        return factory(lookup, "c");
    }

    private static TransportFactory factory(ComponentLookup lookup, String backendName) {
        // Only holds context and name; Firebase builds a working transport factory here.
        return new TransportFactory((Context) lookup.get(Context.class), backendName);
    }
}
