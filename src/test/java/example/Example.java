/*
 * Drives several app components in one Robolectric test and prints what they produce instead of
 * asserting on it. Replies to the two MultiTaskHandler dispatches arrive as messages on the
 * background HandlerThread; the first dispatch passes a set write for cities/a and the second the
 * cities named query. An in-memory SQLite database built from the schema resource then goes to a
 * third handler, and three tasks finally go through a SequentialExecutor.
 */
package example;

import android.database.sqlite.SQLiteDatabase;
import android.os.*;

import app.channel.MessageChannel;
import app.delivery.DeliveryContext;
import app.dispatch.MultiTaskHandler;
import app.executors.SequentialExecutor;
import app.plugin.*;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.*;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        HandlerThread thread = new HandlerThread("replies");
        thread.start();
        // The callback returns true because printf returns its PrintStream, which is never null,
        // so every reply counts as handled.
        IBinder binder = new Messenger(new Handler(thread.getLooper(), m -> System.out.printf("reply: %s%n", m.obj) != null)).getBinder();
        PluginTarget target = new PluginTarget("example");
        // Maps the query name to the collection whose direct children the store returns for it.
        FirebaseFirestore.getInstance("example").namedQueries.put("cities", "cities");
        new MultiTaskHandler(20).dispatch(new ArrayList(List.of(target, List.of(List.of("set", "cities/a", Map.of("name", "Lisbon"))))), new MessageChannel(binder));
        Thread.sleep(500);
        new MultiTaskHandler(21).dispatch(new ArrayList(List.of(target, "cities", new PluginOptions("cache"))), new MessageChannel(binder));

        SQLiteDatabase db = SQLiteDatabase.create(null);
        // execSQL runs one statement per call, so the schema is split at each semicolon that ends
        // a line.
        for (String sql : new String(getClass().getResourceAsStream("/app/delivery/schema.sql").readAllBytes()).split(";\n")) {
            db.execSQL(sql);
        }
        db.execSQL("INSERT INTO transport_contexts VALUES (?, ?, ?, ?)", new Object[] {1, "backend", 2, "AQI="});
        db.execSQL("INSERT INTO events VALUES (?, ?)", new Object[] {1, 1});
        for (DeliveryContext context : (List<DeliveryContext>) new MultiTaskHandler(1).apply(db)) {
            System.out.println("context: " + context.backendName + " " + context.priority);
        }

        SequentialExecutor executor = new SequentialExecutor(Executors.newFixedThreadPool(3));
        for (int i = 1; i <= 3; i++) {
            String task = "task " + i;
            executor.execute(() -> System.out.println(task));
        }
        Thread.sleep(500);
    }
}
