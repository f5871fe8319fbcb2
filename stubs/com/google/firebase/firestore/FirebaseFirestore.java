// Stand-in for the Cloud Firestore database service, in memory.
package com.google.firebase.firestore;

import android.util.Log;

import app.store.ErrorCode;
import app.store.StoreException;

import java.util.*;

import org.json.JSONException;
import org.json.JSONObject;

public final class FirebaseFirestore {
    private static final Map<String, FirebaseFirestore> instances = new HashMap<>();
    private static boolean loggingEnabled;

    /** Query name to collection path. */
    public final Map<String, String> namedQueries = new HashMap<>();
    private TreeMap<String, Map> documents = new TreeMap<>();
    private Object indexes;
    private boolean indexAutoCreation;
    private boolean running = true;
    private boolean networkEnabled = true;
    private int pendingWrites;

    public static synchronized FirebaseFirestore getInstance(String appName) {
        return instances.computeIfAbsent(appName, name -> new FirebaseFirestore());
    }

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public synchronized void commit(List writes) throws StoreException {
        this.running = true;
        TreeMap<String, Map> result = new TreeMap<>(this.documents);
        for (Object item : writes) {
            List write = (List) item;
            String path = (String) write.get(1);
            if (write.get(0).equals("delete")) {
                result.remove(path);
                continue;
            }
            Map data = new HashMap();
            if (write.get(0).equals("update")) {
                if (!result.containsKey(path)) {
                    throw new StoreException("No document to update: " + path, ErrorCode.NOT_FOUND);
                }
                data.putAll(result.get(path));
            }
            data.putAll((Map) write.get(2));
            result.put(path, data);
        }
        this.documents = result;
        this.pendingWrites += this.networkEnabled ? 0 : writes.size();
        if (loggingEnabled) {
            Log.d("Firestore", "Committed " + writes.size() + " writes");
        }
    }

    /**
     * Returns stored data for direct children of a mapped collection; Firestore instead returns a
     * Task of a query loaded from a bundle.
     */
    public synchronized List getNamedQuery(String name, String source) throws StoreException {
        this.running = true;
        String collection = this.namedQueries.get(name);
        if (collection == null) {
            throw new StoreException("No named query " + name, ErrorCode.NOT_FOUND);
        }
        if (source.equals("server") && !this.networkEnabled) {
            throw new StoreException("The client is offline", ErrorCode.UNAVAILABLE);
        }
        List found = new ArrayList();
        this.documents.forEach((path, data) -> {
            if (path.matches(collection + "/[^/]+")) {
                found.add(data);
            }
        });
        return found;
    }

    public synchronized void setIndexConfiguration(String json) throws StoreException {
        this.running = true;
        try {
            this.indexes = new JSONObject(json).getJSONArray("indexes");
        } catch (JSONException e) {
            throw new StoreException(e.getMessage(), ErrorCode.INVALID_ARGUMENT);
        }
    }

    public synchronized void setIndexAutoCreation(boolean enabled) {
        this.running = true;
        this.indexAutoCreation = enabled;
    }

    public synchronized void deleteAllIndexes() {
        this.running = true;
        this.indexes = null;
    }

    public synchronized void clearPersistence() throws StoreException {
        if (this.running) {
            throw new StoreException("The instance is running", ErrorCode.FAILED_PRECONDITION);
        }
        this.documents.clear();
        this.indexes = null;
    }

    public synchronized void setNetworkEnabled(boolean enabled) {
        this.running = true;
        this.networkEnabled = enabled;
        if (enabled) {
            this.pendingWrites = 0;
            this.notifyAll();
        }
    }

    /**
     * Blocks the calling thread until the network is re-enabled; Firestore returns a Task instead.
     */
    public synchronized void waitForPendingWrites() throws InterruptedException {
        this.running = true;
        while (this.pendingWrites > 0) {
            this.wait();
        }
    }

    public synchronized void terminate() {
        // Only clears the flag and keeps the instance, so any later call revives it; Firestore
        // instead rejects further use and getInstance gives a new instance.
        this.running = false;
    }
}
