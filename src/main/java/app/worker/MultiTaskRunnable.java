/*
 * Runnable whose type code selects one of many short jobs, with the untyped fields first and
 * second as that job's operands. Many jobs hand a stored value to a callback or unregister a
 * listener. Others drain a SequentialExecutor's queue, run a bounded batch for a
 * LimitedDispatcher, complete or time out an IPC connection request, start a storage network
 * request, begin an auth token fetch, or stop an activity through reflection. For the
 * sequential-executor worker, first holds the task now running, which toString reports, and the
 * executor's state is read and written under its queue lock.
 */
package app.worker;

import app.auth.AuthUser;
import app.auth.VerificationCallbacks;

import app.callbacks.AuthChangeHandler;
import app.callbacks.AuthStateHandler;

import app.channel.MessageChannel;

import app.connectivity.ConnectivityMonitor;

import app.context.EmptyContext;

import app.core.CoreApp;
import app.core.CoreException;

import app.coroutines.Dispatcher;
import app.coroutines.ExceptionHandling;
import app.coroutines.ResumableTask;

import app.executors.SequentialExecutor;

import app.flows.DispatchedValue;

import app.holders.ListenerHolder;

import app.ipc.ConnectionRunnable;
import app.ipc.IpcConnection;
import app.ipc.IpcException;
import app.ipc.IpcRequest;

import app.listeners.ConnectivityCallback;
import app.listeners.ConnectivityReceiver;
import app.listeners.TypefaceListener;

import app.network.NetworkRequest;

import app.recreate.Recreation;
import app.recreate.RecreationCallbacks;

import app.refresh.RefreshFailureListener;
import app.refresh.TokenRefresher;

import app.scheduling.LimitedDispatcher;

import app.storage.RequestTokens;

import android.app.Application;
import android.graphics.Typeface;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.StorageTask;

import java.lang.reflect.Method;
import java.util.logging.Level;

public final class MultiTaskRunnable implements Runnable {
    public final int type;
    /**
     * Meaning depends on type; for the executor worker, first is reassigned to each polled task
     * and cleared afterwards.
     */
    public Object first;
    public Object second;

    public MultiTaskRunnable() {
        this.type = 2;
    }

    public MultiTaskRunnable(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    /**
     * Argument order puts second before first, the reverse of the three-argument constructor.
     */
    public MultiTaskRunnable(Object second, Object first, int type, boolean flag) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    /**
     * Rejects an empty name up front through Preconditions.checkNotEmpty, so the refresh job has a
     * non-empty app name to look up.
     */
    public MultiTaskRunnable(TokenRefresher refresher, String name) {
        this.type = 5;
        this.second = refresher;
        Preconditions.checkNotEmpty(name);
        this.first = name;
    }

    public MultiTaskRunnable(SequentialExecutor executor) {
        this.type = 6;
        this.second = executor;
    }

    /**
     * On its first pass the worker claims the executor by setting state 4, labelled RUNNING in
     * toString, and bumping workerRunCount. It returns at once if the state already reads 4. It
     * then polls one task at a time under the queue lock and runs each one outside the lock, so a
     * running task does not block other holders of that lock.
     */
    public void drainQueue() {
        boolean claimed = false;
        boolean interrupted = false;
        try {
            while (true) {
                synchronized (((SequentialExecutor) this.second).queue) {
                    if (!claimed) {
                        SequentialExecutor executor = (SequentialExecutor) this.second;
                        if (executor.state == 4) {
                            return;
                        }
                        executor.workerRunCount += 1L;
                        executor.state = 4;
                        claimed = true;
                    }
                    // The empty check and the reset to state 1 (IDLE) happen in one lock hold, so
                    // no other holder of the queue lock can see an empty queue while state still
                    // reads 4 after this worker stops.
                    if ((this.first = ((SequentialExecutor) this.second).queue.poll()) == null) {
                        ((SequentialExecutor) this.second).state = 1;
                        return;
                    }
                }
                // Thread.interrupted clears the flag before each task, so an interrupt raised by
                // one task does not carry into the next; the OR records whether any interrupt was
                // seen.
                interrupted |= Thread.interrupted();
                // A RuntimeException from a task is logged and the loop goes on; an Error is not
                // caught here and propagates up to run.
                try {
                    ((Runnable) this.first).run();
                } catch (RuntimeException e) {
                    SequentialExecutor.logger.log(Level.SEVERE, "Exception while executing runnable " + this.first, e);
                } finally {
                    // Clearing first after each task lets toString report the executor state
                    // between tasks.
                    this.first = null;
                }
            }
        } finally {
            // Restore the interrupt flag that was cleared between tasks.
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                // The holder's listener may be null, in which case the loaded typeface is dropped.
                TypefaceListener listener = (TypefaceListener) ((ListenerHolder) this.first).listener;
                if (listener != null) {
                    listener.onTypefaceLoaded((Typeface) this.second);
                }
                break;
            }
            case 1:
                ((ValueSink) this.first).accept(this.second);
                break;
            case 2:
                ((VerificationCallbacks) this.first).onVerificationFailed((CoreException) this.second);
                break;
            case 3:
                ((AuthChangeHandler) this.first).handle((FirebaseAuth) this.second);
                break;
            case 4:
                ((AuthStateHandler) this.first).handle((FirebaseAuth) this.second);
                break;
            case 5: {
                // Looks the app up by the stored name and does nothing further unless a user is
                // signed in. Otherwise it starts an ID token fetch with the flag set to true, logs
                // the start and routes failures to a RefreshFailureListener holding this runnable.
                FirebaseAuth auth = FirebaseAuth.getInstance(CoreApp.byName((String) this.first));
                AuthUser user = auth.currentUser;
                if (user != null) {
                    Task task = auth.getIdToken(user, true);
                    TokenRefresher.logger.log("Token refreshing started");
                    task.addOnFailureListener(new RefreshFailureListener(this, 0));
                }
                break;
            }
            // If draining escapes with an Error, state is forced back to 1 under the lock before
            // rethrowing, so the executor is not left reading 4 with no worker.
            case 6:
                try {
                    this.drainQueue();
                } catch (Error e) {
                    synchronized (((SequentialExecutor) this.second).queue) {
                        ((SequentialExecutor) this.second).state = 1;
                    }

                    throw e;
                }
                break;
            case 7:
                ((ResumableTask) this.second).resume((Dispatcher) this.first);
                break;
            case 8:
                ((ResumableTask) this.first).resume((DispatchedValue) this.second);
                break;
            case 9: {
                int count = 0;
                LimitedDispatcher dispatcher;
                // Runs a bounded batch of tasks, then hands the rest back to the scheduler.
                do {
                    try {
                        ((Runnable) this.first).run();
                    } catch (Throwable e) {
                        // A throwing task is reported to ExceptionHandling with EmptyContext
                        // instead of ending the batch.
                        ExceptionHandling.handle(EmptyContext.INSTANCE, e);
                    }
                    dispatcher = (LimitedDispatcher) this.second;
                    Runnable next = dispatcher.nextTask();
                    if (next == null) {
                        return;
                    }
                    this.first = next;
                } while (++count < 16);

                dispatcher.scheduler.dispatch(dispatcher, this);
                break;
            }
            case 10: {
                IpcConnection connection = (IpcConnection) this.first;
                IBinder binder = (IBinder) this.second;
                // Under the connection's lock, a null binder or a RemoteException while wrapping
                // it fails the connection with code 0. Otherwise the messenger is stored, state
                // becomes 2 and a ConnectionRunnable goes to the client executor.
                synchronized (connection) {
                    if (binder == null) {
                        connection.fail(0, "Null service connection");
                    } else {
                        try {
                            connection.messenger = new MessageChannel(binder);
                        } catch (RemoteException e) {
                            connection.fail(0, e.getMessage());
                            return;
                        }
                        connection.state = 2;
                        connection.client.executor.execute(new ConnectionRunnable(connection, 0));
                    }
                }
                break;
            }
            case 11: {
                IpcConnection connection = (IpcConnection) this.first;
                int requestId = ((IpcRequest) this.second).requestId;
                synchronized (connection) {
                    // The request is failed only if its id is still pending, so a response that
                    // already removed it turns this timeout into a no-op; checkIdle then runs on
                    // the reduced map.
                    IpcRequest request = connection.pendingRequests.get(requestId);
                    if (request != null) {
                        Log.w("MessengerIpcClient", "Timing out request: " + requestId);
                        connection.pendingRequests.remove(requestId);
                        request.fail(new IpcException("Timed out waiting for response", null));
                        connection.checkIdle();
                    }
                }
                break;
            }
            case 12: {
                StorageTask task = (StorageTask) this.second;
                // Both tokens are resolved first, and ensureActive is called on the owning app
                // before the network request runs with that app's context.
                String primary = RequestTokens.primaryToken(task.auth);
                String secondary = RequestTokens.secondaryToken(task.appCheckToken);
                CoreApp app = task.reference.storage.app;
                app.ensureActive();
                ((NetworkRequest) this.first).perform(app.context, primary, secondary);
                break;
            }
            case 13:
                ((ConnectivityMonitor) this.second).connectivityManager.unregisterNetworkCallback((ConnectivityCallback) this.first);
                break;
            case 14:
                ((ConnectivityMonitor) this.second).context.unregisterReceiver((ConnectivityReceiver) this.first);
                break;
            case 15:
                ((RecreationCallbacks) this.first).activity = this.second;
                break;
            case 16:
                ((Application) this.first).unregisterActivityLifecycleCallbacks((RecreationCallbacks) this.second);
                break;
            default:
                try {
                    // Stops the activity held in first by reflection, preferring
                    // stopWithReasonMethod with a reason string and falling back to stopMethod
                    // when that reference is null.
                    Method stopWithReason = Recreation.stopWithReasonMethod;
                    if (stopWithReason != null) {
                        stopWithReason.invoke(this.first, this.second, Boolean.FALSE, "AppCompat recreation");
                        return;
                    }
                    Recreation.stopMethod.invoke(this.first, this.second, Boolean.FALSE);
                } catch (RuntimeException e) {
                    // Only a plain RuntimeException whose message starts with "Unable to stop" is
                    // rethrown. Other runtime exceptions are swallowed, and any other Throwable,
                    // including a failed reflective invocation, is logged.
                    if (e.getClass() != RuntimeException.class || e.getMessage() == null || !e.getMessage().startsWith("Unable to stop")) {
                        return;
                    }

                    throw e;
                } catch (Throwable e) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", e);
                    return;
                }
        }

    }

    @Override
    public final String toString() {
        // Only the executor worker (type 6) gets a custom form: the running task if one is set,
        // otherwise the executor state, with 1 to 4 shown as IDLE, QUEUING, QUEUED and RUNNING and
        // any other value as null.
        if (this.type != 6) {
            return super.toString();
        } else {
            Runnable running = (Runnable) this.first;
            if (running != null) {
                StringBuilder builder = new StringBuilder();
                builder.append("SequentialExecutorWorker{running=");
                builder.append(running);
                builder.append("}");
                return builder.toString();
            } else {
                StringBuilder builder = new StringBuilder();
                builder.append("SequentialExecutorWorker{state=");
                int state = ((SequentialExecutor) this.second).state;
                String label;
                if (state != 1) {
                    if (state != 2) {
                        if (state != 3) {
                            if (state != 4) {
                                label = "null";
                            } else {
                                label = "RUNNING";
                            }
                        } else {
                            label = "QUEUED";
                        }
                    } else {
                        label = "QUEUING";
                    }
                } else {
                    label = "IDLE";
                }

                builder.append(label);
                builder.append("}");
                return builder.toString();
            }
        }
    }
}
