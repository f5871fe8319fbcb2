/*
 * Robolectric tests that drive MultiTaskHandler and MultiTaskRunnable by numeric code and check
 * their effects through the shared list got. Replies arrive on HandlerThread-backed Messengers,
 * and executor threads also append to got, so it is a CopyOnWriteArrayList that the test thread
 * can read safely. Tests read got by index, so the order of calls within each test matters.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.sqlite.SQLiteDatabase;
import android.os.*;

import app.auth.*;
import app.callbacks.*;
import app.channel.MessageChannel;
import app.components.ComponentLookup;
import app.connectivity.ConnectivityMonitor;
import app.core.*;
import app.coroutines.*;
import app.delivery.DeliveryContext;
import app.dispatch.MultiTaskHandler;
import app.executors.SequentialExecutor;
import app.flows.DispatchedValue;
import app.holders.ListenerHolder;
import app.ipc.*;
import app.listeners.*;
import app.model.CachedDocument;
import app.network.NetworkRequest;
import app.plugin.*;
import app.providers.*;
import app.recreate.*;
import app.refresh.TokenRefresher;
import app.results.ValueResult;
import app.scheduler.TaskScheduler;
import app.scheduling.LimitedDispatcher;
import app.store.*;
import app.worker.*;

import com.google.android.gms.tasks.*;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.StorageTask;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MultiTaskTest {
    final Application context = RuntimeEnvironment.getApplication();
    final List<Object> got = new CopyOnWriteArrayList<>();

    /**
     * Each call starts a new HandlerThread that is never quit. Its handler appends msg.obj, which
     * is the object given to MessageChannel.send.
     */
    Messenger messenger() {
        HandlerThread thread = new HandlerThread("replies");
        thread.start();
        return new Messenger(new Handler(thread.getLooper(), m -> this.got.add(m.obj)));
    }

    /**
     * Polls every 20 ms for at most 100 rounds, about 2 seconds, and returns quietly on timeout,
     * so callers must check the size themselves.
     */
    void await(int size) throws Exception {
        for (int wait = 0; wait < 100 && this.got.size() < size; wait++) {
            Thread.sleep(20);
        }
    }

    /**
     * Passes the args as a mutable ArrayList, because replies are built by inserting into that
     * list, as ReplyCallback.success does. Returns the first reply that arrived after dispatch, or
     * "none" when nothing came within the wait.
     */
    Object reply(int code, Object... args) throws Exception {
        int count = this.got.size();
        new MultiTaskHandler(code).dispatch(new ArrayList(Arrays.asList(args)), new MessageChannel(messenger().getBinder()));
        await(count + 1);
        return count == this.got.size() ? "none" : this.got.get(count);
    }

    @Test
    public void pluginCalls() throws Exception {
        PluginTarget app = new PluginTarget("calls");
        PluginOptions cache = new PluginOptions("cache");
        // Seeds named query q so code 21 can resolve it against collection c.
        FirebaseFirestore.getInstance("calls").namedQueries.put("q", "c");
        // Sets c/a to {n=1} and then updates it with m=2; the later cached query shows the merged
        // {m=2, n=1}.
        List writes = List.of(List.of("set", "c/a", Map.of("n", 1)), List.of("update", "c/a", Map.of("m", 2)));
        // This batch fails on the update of missing c/x, and its delete of c/a does not show up,
        // since the next cached query still returns the merged document.
        List failing = List.of(List.of("delete", "c/a"), List.of("update", "c/x", Map.of()));
        // Success replies appear as [null], which matches a null result put in front of an empty
        // list; errors appear as [simple class name, message]. Code 27 sends nothing within the
        // wait, so that slot is none. A server-sourced query fails with the offline error.
        assertEquals("[[null], [null], [null], none, [StoreException, No document to update: c/x], [[{m=2, n=1}]], [StoreException, The client is offline], [null]]",
                List.of(reply(0, true), reply(24, app), reply(20, app, writes), reply(27, app), reply(20, app, failing), reply(21, app, "q", cache),
                        reply(21, app, "q", new PluginOptions("server")), reply(25, app)).toString());
        // The first Firestore log line records the two-write commit.
        assertEquals("Committed 2 writes", ShadowLog.getLogsForTag("Firestore").get(0).msg);
        // Code 23 fails while the instance is running and succeeds after code 26. After that, the
        // cached named query returns an empty list.
        assertEquals("[[StoreException, The instance is running], [null], [null], [[]], [null], [null]]", List.of(reply(23, app), reply(26, app),
                reply(23, app), reply(21, app, "q", cache), reply(28, app, "{\"indexes\":[]}"), reply(22, app, 2)).toString());
        // Argument 2 for code 22 succeeded just above, but 3 makes the call throw instead of
        // replying.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> reply(22, app, 3));
        // Total replies received across both rounds of calls.
        assertEquals(14, this.got.size());
    }

    @Test
    public void mapsContextsAndSettings() throws Exception {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // Statements in the schema resource are separated by a semicolon and a newline, and each
        // is run alone because execSQL runs a single statement.
        for (String sql : new String(getClass().getResourceAsStream("/app/delivery/schema.sql").readAllBytes()).split(";\n")) {
            db.execSQL(sql);
        }
        for (int id = 1; id <= 3; id++) {
            // Contexts 1 to 3 get names b1 to b3 and priority codes 1, 2 and 0; only context 2 has
            // null extras.
            db.execSQL("INSERT INTO transport_contexts VALUES (?, ?, ?, ?)", new Object[] {id, "b" + id, id % 3, id == 2 ? null : "AQI="});
            // Each event points to context id/3+1, so events 1 and 2 use context 1 and event 3
            // uses context 2; context 3 has no events.
            db.execSQL("INSERT INTO events VALUES (?, ?)", new Object[] {id, id / 3 + 1});
        }
        for (DeliveryContext context : (List<DeliveryContext>) new MultiTaskHandler(1).apply(db)) {
            this.got.add(context.backendName + context.priority + Arrays.toString(context.extras));
        }
        // Only contexts that have events come back, in id order, with codes 1 and 2 mapped to
        // VERY_LOW and HIGHEST.
        assertEquals(List.of("b1VERY_LOW[1, 2]", "b2HIGHESTnull"), this.got);
        // Non-null cache settings map to MemoryProvider and null maps to PersistentProvider, even
        // though persistent is true in both cases.
        assertTrue(new MultiTaskHandler(0).apply(new StoreSettings(true, new CacheSettings())) instanceof MemoryProvider);
        assertTrue(new MultiTaskHandler(0).apply(new StoreSettings(true, null)) instanceof PersistentProvider);
    }

    @Test
    public void continuations() throws Exception {
        // Code 15 unwraps a ValueResult into a Task that holds its value.
        assertEquals(7, ((Task) new MultiTaskHandler(15).then(Tasks.forResult(new ValueResult(7)))).getResult());
        // Code 17 returns null for a document marked missing.
        assertNull(new MultiTaskHandler(17).then(Tasks.forResult(new CachedDocument(null, true))));
        // A document that is neither found nor marked missing makes code 17 throw StoreException.
        StoreException e = assertThrows(StoreException.class, () -> new MultiTaskHandler(17).then(Tasks.forResult(new CachedDocument(null, false))));
        // Code 3 passes a failed task's exception through unchanged.
        assertSame(e, ((Task) new MultiTaskHandler(3).then(Tasks.forException(e))).getException());
    }

    @Test
    public void createsComponents() throws Exception {
        CoreApp app = CoreApp.initialize(this.context, "components");
        ComponentLookup lookup = type -> type == Context.class ? this.context : app;
        // Two components per code for codes 5 to 12 give 16 entries; each code's first result sits
        // at index 2*(code-5).
        for (int code = 5; code <= 12; code++) {
            this.got.add(new MultiTaskHandler(code).createComponent(lookup));
            this.got.add(new MultiTaskHandler(code).createComponent(lookup));
        }
        ((Executor) this.got.get(6)).execute(() -> this.got.add(Thread.currentThread()));
        assertTrue(this.got.get(0) instanceof ScheduledExecutorService);
        // Index 6 holds code 8's executor, and the task it ran stores its thread at index 16. 12
        // distinct values across 17 entries mean some codes return the same object on both calls.
        // The executor ran on the test thread, and code 12 yields the components app's Firestore
        // instance.
        assertEquals(List.of(12, Thread.currentThread(), FirebaseFirestore.getInstance("components")), List.of(new HashSet<>(this.got).size(), this.got.get(16), this.got.get(14)));
    }

    @Test
    public void handsValuesToCallbacks() {
        ListenerHolder holder = new ListenerHolder((TypefaceListener) this.got::add);
        // Code 0 hands the value to the holder's listener. Once the listener is cleared, the next
        // call adds nothing.
        new MultiTaskRunnable(0, holder, null).run();
        holder.listener = null;
        new MultiTaskRunnable(0, holder, 0).run();
        new MultiTaskRunnable(1, (ValueSink) this.got::add, 1).run();
        new MultiTaskRunnable(2, (VerificationCallbacks) this.got::add, null).run();
        new MultiTaskRunnable(3, (AuthChangeHandler) this.got::add, null).run();
        new MultiTaskRunnable(4, (AuthStateHandler) this.got::add, null).run();
        ResumableTask task = new ResumableTask() {
            public void resume(Dispatcher dispatcher) {
                got.add(7);
            }

            public void resume(DispatchedValue value) {
                got.add(8);
            }
        };
        new MultiTaskRunnable(7, null, task).run();
        new MultiTaskRunnable(8, task, null).run();
        // Expected entries: null from code 0, nothing from the cleared holder, 1 from the sink,
        // and null from codes 2 to 4. Then come 7 and 8 from the two resume overloads; codes 7 and
        // 8 take the task in different argument positions.
        assertEquals(Arrays.asList(null, 1, null, null, null, 7, 8), this.got);
    }

    @Test
    public void refreshesTokens() {
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
        TokenRefresher refresher = new TokenRefresher(executor);
        // Gives the app named refresh a current user before the refresher runs.
        FirebaseAuth.getInstance(CoreApp.initialize(this.context, "refresh")).currentUser = new AuthUser("user", null);
        new MultiTaskRunnable(refresher, "refresh").run();
        // Expects the start log line and exactly one task scheduled on the executor.
        assertEquals(List.of("Token refreshing started", 1), List.of(ShadowLog.getLogsForTag("TokenRefresher").get(0).msg, executor.getQueue().size()));
    }

    @Test
    public void runsTasksInOrderOrWithLimitedWorkers() throws Exception {
        SequentialExecutor sequential = new SequentialExecutor(Executors.newFixedThreadPool(4));
        LimitedDispatcher limited = new LimitedDispatcher(new TaskScheduler(Executors.newFixedThreadPool(4)), 2);
        // Exceptions that escape onto pool threads are recorded here as their messages.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> this.got.add(e.getMessage()));
        // Two permits match parallelism 2; a task that finds none records overlap, meaning a third
        // task ran at the same time.
        Semaphore permits = new Semaphore(2);
        for (int i = 0; i < 40; i++) {
            int n = i;
            // Adds n, except for n 3, which throws because the length is 0 for that task.
            sequential.execute(() -> this.got.add(Objects.checkIndex(n, n == 3 ? 0 : 40)));
            limited.dispatch(limited, () -> {
                this.got.add(permits.tryAcquire() ? "" : "overlap");
                SystemClock.sleep(1);
                permits.release();
                // Only n 39 throws here: index 39 is out of range for length 39.
                Objects.checkIndex(n, 39);
            });
        }
        // Fixed wait for both pools to finish every task.
        Thread.sleep(1000);
        // Removes the empty markers and the single uncaught message; removeAll and remove return
        // true only if both were present.
        assertTrue(this.got.removeAll(List.of("")) && this.got.remove("Index 39 out of bounds for length 39"));
        // Exactly 39 entries remain: the sequential values 0 to 39 without 3. So no task
        // overlapped, and the failed sequential task neither stopped later ones nor reached the
        // default handler. The last value is 39, so order held, and the worker ends idle.
        assertEquals(List.of(39, 39, "SequentialExecutorWorker{state=IDLE}"), List.of(this.got.size(), this.got.get(38), sequential.worker.toString()));
    }

    @Test
    public void connectsSendsAndTimesOut() throws Exception {
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
        IpcConnection connection = new IpcConnection(new IpcClient(executor));
        IpcRequest first = new IpcRequest(1);
        connection.queue.addAll(List.of(first, new IpcRequest(2)));
        // Code 10 connects with the reply messenger's binder. await(2) waits until both queued
        // requests have been delivered to got.
        new MultiTaskRunnable(10, connection, messenger().getBinder()).run();
        await(2);
        // Running the timeout twice for the first request leaves no extra reply or scheduled task.
        new MultiTaskRunnable(11, connection, first).run();
        new MultiTaskRunnable(11, connection, first).run();
        // The two timeout tasks scheduled during the drain are still queued, and the first request
        // failed with the timeout message.
        assertEquals(List.of(2, 2, "Timed out waiting for response"), List.of(this.got.size(), executor.getQueue().size(), first.result.getException().getMessage()));
        // got.get(1) is the second delivered request; timing it out as well empties the pending
        // set.
        new MultiTaskRunnable(11, connection, this.got.get(1)).run();
        connection.queue.add(first = new IpcRequest(3));
        // Records state 3, the idle code, once nothing is queued or pending.
        this.got.add(connection.state);
        // Code 10 with a null binder fails the newly queued request 3 with "Null service
        // connection".
        new MultiTaskRunnable(10, connection, null).run();
        assertEquals(List.of(3, "Null service connection"), List.of(this.got.get(2), first.result.getException().getMessage()));
    }

    @Test
    public void sendsStorageRequestsWithTokens() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Records the two headers joined together; an absent header prints as null.
            this.got.add(exchange.getRequestHeaders().getFirst("Authorization") + exchange.getRequestHeaders().getFirst("X-Firebase-AppCheck"));
            exchange.sendResponseHeaders(200, 0);
            exchange.close();
        });
        server.start();
        NetworkRequest request = new NetworkRequest("http://127.0.0.1:" + server.getAddress().getPort());
        CoreApp app = CoreApp.initialize(this.context, "storage");
        FirebaseAuth auth = FirebaseAuth.getInstance(app);
        StorageTask.Reference reference = new StorageTask.Reference(new StorageTask.Storage(app));
        // With no signed-in user and a failed app-check task, neither header is sent.
        new MultiTaskRunnable(12, request, new StorageTask(auth, Tasks.forException(new Exception()), reference)).run();
        auth.currentUser = new AuthUser("user", "token");
        StorageTask signed = new StorageTask(auth, Tasks.forResult("check"), reference);
        // A signed-in user and a successful app-check task add both headers.
        new MultiTaskRunnable(12, request, signed).run();
        app.delete();
        // After delete the app's name is no longer registered, so the same request throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> new MultiTaskRunnable(12, request, signed).run());
        // The server saw nullnull and then both tokens, and the last request got status 200.
        assertEquals(List.of("nullnull", "Firebase user.0check", 200), List.of(this.got.get(0), this.got.get(1), request.resultCode));
        server.stop(0);
    }

    @Test
    public void unregistersListenersAndTracksActivities() {
        ConnectivityMonitor monitor = new ConnectivityMonitor(this.context);
        ConnectivityCallback callback = new ConnectivityCallback(monitor);
        monitor.connectivityManager.registerDefaultNetworkCallback(callback);
        // Codes 13 and 14 must remove the callback and the receiver, since the check below expects
        // none to be left registered.
        new MultiTaskRunnable(13, callback, monitor).run();
        ConnectivityReceiver receiver = new ConnectivityReceiver(monitor);
        this.context.registerReceiver(receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"), Context.RECEIVER_NOT_EXPORTED);
        new MultiTaskRunnable(14, receiver, monitor).run();
        assertTrue(shadowOf(monitor.connectivityManager).getNetworkCallbacks().isEmpty() && shadowOf(this.context).getRegisteredReceivers().isEmpty());
        RecreationCallbacks callbacks = new RecreationCallbacks();
        this.context.registerActivityLifecycleCallbacks(callbacks);
        // Round one: destroy clears callbacks.activity, so the comparison is false. The expected
        // true in round two requires that callbacks stop hearing onActivityDestroyed after code 16
        // runs.
        for (int round = 0; round < 2; round++) {
            ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
            new MultiTaskRunnable(15, callbacks, controller.get()).run();
            this.got.add(controller.destroy().get() == callbacks.activity);
            new MultiTaskRunnable(16, this.context, callbacks).run();
        }
        // An unknown code with unrelated arguments must run without throwing.
        new MultiTaskRunnable(99, new Object(), new Binder()).run();
        // Also checks that the reflective lookup found the three-parameter performStopActivity.
        assertEquals(List.of(false, true, true), List.of(this.got.get(0), this.got.get(1), Recreation.stopWithReasonMethod != null));
    }
}
