/*
 * Wraps a binder in a Messenger after checking that it really is a Messenger endpoint, then
 * delivers any object as Message.obj. A RemoteException during send is logged and swallowed, so
 * callers never learn whether a message was delivered.
 */
package app.channel;

import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

public final class MessageChannel {
    public final Messenger messenger;

    public MessageChannel(IBinder binder) throws RemoteException {
        String descriptor = binder.getInterfaceDescriptor();
        // Rejects any other binder here, so the constructor throws RemoteException instead of
        // producing a channel that cannot send.
        if (!"android.os.IMessenger".equals(descriptor)) {
            throw new RemoteException("Invalid interface descriptor: " + descriptor);
        }
        this.messenger = new Messenger(binder);
    }

    public void send(Object message) {
        Message msg = Message.obtain();
        msg.obj = message;
        try {
            this.messenger.send(msg);
        } catch (RemoteException e) {
            Log.w("MessageChannel", "Failed to send message", e);
        }
    }
}
