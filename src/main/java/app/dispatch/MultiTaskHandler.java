/*
 * Callback object whose constructor-supplied type code selects what each interface method does, so
 * one class can serve as component factory, mapper, task continuation and message handler. Message
 * dispatch unpacks an argument list from a channel message and hands the work, with a reply
 * callback bound to the channel, to the plugin's cached thread pool. It returns before that work
 * finishes. The mapper either reads delivery contexts from a SQLite database or picks a memory or
 * persistent store provider. The continuation reshapes task outcomes, and the component factory
 * returns executors or registrar-built components.
 */
package app.dispatch;

import app.callbacks.ReplyCallback;

import app.channel.MessageChannel;

import app.common.DeliveryContextBuilder;

import app.components.ComponentLookup;
import app.components.ValueConsumer;

import app.delivery.DeliveryContext;

import app.enums.EnumValues;

import app.executors.InlineExecutor;

import app.factory.ComponentCreator;

import app.functions.Mapper;
import app.functions.Producer;

import app.jobs.KindTask;

import app.messages.MessageHandler;

import app.model.CachedDocument;

import app.plugin.AppTask;
import app.plugin.PluginOptions;
import app.plugin.PluginTarget;

import app.priority.PriorityCodes;

import app.providers.MemoryProvider;
import app.providers.PersistentProvider;

import app.requests.ApiCallRunnable;

import app.results.ValueResult;

import app.runnables.TaskRunnable;

import app.store.CacheSettings;
import app.store.ErrorCode;
import app.store.PersistentCacheSettings;
import app.store.StoreException;
import app.store.StoreSettings;

import app.subscription.Subscriber;
import app.subscription.Subscription;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.firestore.FirestoreRegistrar;

import io.flutter.plugins.firebase.core.FlutterFirebasePlugin;

import java.util.ArrayList;
import java.util.List;

public final class MultiTaskHandler implements ComponentCreator, Subscriber, ValueConsumer, Producer, Continuation, Mapper, MessageHandler {
    /**
     * Set once per instance and switched on by each method; a method's default branch takes any
     * code its own cases do not match, so one value can mean different things to different
     * methods.
     */
    public final int type;

    public MultiTaskHandler(int type) {
        this.type = type;
    }

    @Override // Subscriber
    public void onSubscribe(Subscription subscription) {
    }

    /**
     * Every branch casts obj to an ArrayList of positional arguments and builds a fresh reply list
     * plus a ReplyCallback tied to the channel. A wrong argument count or element type throws here
     * on the caller's thread, before anything is queued.
     */
    @Override // MessageHandler
    public final void dispatch(Object obj, MessageChannel channel) {
        switch (this.type) {
            case 20: {
                ArrayList replies = new ArrayList();
                ArrayList args = (ArrayList) obj;
                PluginTarget target = (PluginTarget) args.get(0);
                List list = (List) args.get(1);
                ReplyCallback callback = new ReplyCallback(replies, channel, 18);
                // Because the task runs on the shared cached pool, dispatch returns at once and
                // the answer reaches the channel only when the callback is invoked.
                FlutterFirebasePlugin.cachedThreadPool.execute(new TaskRunnable(target, list, callback, 12));
                return;
            }
            case 21: {
                ArrayList replies = new ArrayList();
                ArrayList args = (ArrayList) obj;
                PluginTarget target = (PluginTarget) args.get(0);
                String str = (String) args.get(1);
                PluginOptions options = (PluginOptions) args.get(2);
                ReplyCallback callback = new ReplyCallback(replies, channel, 20);
                FlutterFirebasePlugin.cachedThreadPool.execute(new ApiCallRunnable(target, str, callback, options));
                return;
            }
            case 22: {
                ArrayList replies = new ArrayList();
                ArrayList args = (ArrayList) obj;
                PluginTarget target = (PluginTarget) args.get(0);
                // The incoming integer indexes the table from EnumValues.ordinals(3); a value
                // outside that table's range throws ArrayIndexOutOfBoundsException before any task
                // is queued.
                int mode = EnumValues.ordinals(3)[((Integer) args.get(1)).intValue()];
                ReplyCallback callback = new ReplyCallback(replies, channel, 19);
                FlutterFirebasePlugin.cachedThreadPool.execute(new AppTask(target, mode, 0, callback));
                return;
            }
            case 23: {
                ArrayList replies = new ArrayList();
                PluginTarget target = (PluginTarget) ((ArrayList) obj).get(0);
                ReplyCallback callback = new ReplyCallback(replies, channel, 21);
                // Cases 23 through 27 differ only in the KindTask code and the callback number,
                // and each reads just the target from the argument list.
                FlutterFirebasePlugin.cachedThreadPool.execute(new KindTask(15, target, callback));
                return;
            }
            case 24: {
                ArrayList replies = new ArrayList();
                PluginTarget target = (PluginTarget) ((ArrayList) obj).get(0);
                ReplyCallback callback = new ReplyCallback(replies, channel, 22);
                FlutterFirebasePlugin.cachedThreadPool.execute(new KindTask(16, target, callback));
                return;
            }
            case 25: {
                ArrayList replies = new ArrayList();
                PluginTarget target = (PluginTarget) ((ArrayList) obj).get(0);
                ReplyCallback callback = new ReplyCallback(replies, channel, 23);
                FlutterFirebasePlugin.cachedThreadPool.execute(new KindTask(19, target, callback));
                return;
            }
            case 26: {
                ArrayList replies = new ArrayList();
                PluginTarget target = (PluginTarget) ((ArrayList) obj).get(0);
                ReplyCallback callback = new ReplyCallback(replies, channel, 24);
                FlutterFirebasePlugin.cachedThreadPool.execute(new KindTask(21, target, callback));
                return;
            }
            case 27: {
                ArrayList replies = new ArrayList();
                PluginTarget target = (PluginTarget) ((ArrayList) obj).get(0);
                ReplyCallback callback = new ReplyCallback(replies, channel, 25);
                FlutterFirebasePlugin.cachedThreadPool.execute(new KindTask(20, target, callback));
                return;
            }
            case 28: {
                ArrayList replies = new ArrayList();
                ArrayList args = (ArrayList) obj;
                PluginTarget target = (PluginTarget) args.get(0);
                String str = (String) args.get(1);
                ReplyCallback callback = new ReplyCallback(replies, channel, 26);
                FlutterFirebasePlugin.cachedThreadPool.execute(new TaskRunnable(target, str, callback, 8));
                return;
            }
            // Any type not listed above lands here and expects a Boolean as the first argument
            // instead of a plugin target.
            default: {
                ArrayList replies = new ArrayList();
                Boolean flag = (Boolean) ((ArrayList) obj).get(0);
                ReplyCallback callback = new ReplyCallback(replies, channel, 27);
                FlutterFirebasePlugin.cachedThreadPool.execute(new KindTask(17, flag, callback));
                return;
            }
        }
    }

    /**
     * Type 1 expects a SQLiteDatabase and returns a list of delivery contexts; every other type
     * expects StoreSettings and returns a provider.
     */
    @Override // Mapper
    public final Object apply(Object obj) {
        switch (this.type) {
            case 1: {
                // The join with events keeps only transport contexts referenced by at least one
                // event, and DISTINCT collapses a context with many events into one row.
                Cursor cursor = ((SQLiteDatabase) obj).rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                ArrayList contexts;
                try {
                    contexts = new ArrayList();
                    while (cursor.moveToNext()) {
                        DeliveryContextBuilder builder = DeliveryContext.builder();
                        builder.setBackendName(cursor.getString(1));
                        // The stored integer maps back to a priority through
                        // PriorityCodes.fromCode; extras are stored as Base64 text and decoded,
                        // with SQL NULL staying null rather than becoming an empty array.
                        builder.priority = PriorityCodes.fromCode(cursor.getInt(2));
                        String string = cursor.getString(3);
                        builder.extras = string == null ? null : Base64.decode(string, Base64.DEFAULT);
                        contexts.add(builder.build());
                    }
                } finally {
                    // Closing in finally releases the cursor even when decoding or building a
                    // context throws; in that case the partial list is discarded and the exception
                    // propagates.
                    cursor.close();
                }
                return contexts;
            }
            default: {
                // An explicit cacheSettings object overrides the flag: a PersistentCacheSettings
                // gives PersistentProvider and any other kind gives MemoryProvider, even when
                // persistent is true.
                StoreSettings settings = (StoreSettings) obj;
                CacheSettings cacheSettings = settings.cacheSettings;
                // Without explicit cache settings, the persistence flag decides the provider.
                return (cacheSettings != null ? (cacheSettings instanceof PersistentCacheSettings) : settings.persistent) ? new PersistentProvider(settings) : new MemoryProvider(settings);
            }
        }
    }

    /**
     * Type 15 unwraps the ValueResult of a successful task into a new completed task and forwards
     * a failure's exception. Type 17 returns a plain value rather than a Task. Every other type
     * drops the result and keeps only success or failure.
     */
    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) throws StoreException {
        if (this.type != 15) {
            if (this.type != 17) {
                if (task.isSuccessful()) {
                    return Tasks.forResult(null);
                }
                return Tasks.forException(task.getException());
            }
            // A found document is returned as is and one known to be missing becomes null. Any
            // other state throws StoreException with UNAVAILABLE, which fails the task produced by
            // this continuation.
            CachedDocument document = (CachedDocument) task.getResult();
            if (!document.isFound()) {
                if (document.isMissing()) {
                    return null;
                }
                throw new StoreException("Failed to get document from cache. (However, this document may exist on the server. Run again without setting source to CACHE to attempt to retrieve the document from the server.)", ErrorCode.UNAVAILABLE);
            }
            return document;
        }
        if (task.isSuccessful()) {
            return Tasks.forResult(((ValueResult) task.getResult()).value);
        }
        return Tasks.forException(task.getException());
    }

    @Override // ValueConsumer
    public final void consume(Object obj) {
        String value = (String) obj;
    }

    /**
     * Types 5 to 7 return values held in ExecutorsRegistrar fields, and type 8 returns the shared
     * InlineExecutor instance. Types 9 to 11 call TransportRegistrar factories with the lookup,
     * and any other type defers to FirestoreRegistrar.
     */
    @Override // ComponentCreator
    public final Object createComponent(ComponentLookup lookup) {
        switch (this.type) {
            case 5:
                return ExecutorsRegistrar.a_3.get();
            case 6:
                return ExecutorsRegistrar.c.get();
            case 7:
                return ExecutorsRegistrar.b.get();
            case 8:
                return InlineExecutor.INSTANCE;
            case 9:
                return TransportRegistrar.c(lookup);
            case 10:
                return TransportRegistrar.b(lookup);
            case 11:
                return TransportRegistrar.a(lookup);
            default:
                return FirestoreRegistrar.a(lookup);
        }
    }

    public MultiTaskHandler(Object obj, int type) {
        this.type = type;
    }
}
