/*
 * Sends exactly one reply over a MessageChannel: success puts the result in front of the given
 * replies list and sends the whole list, while error sends a two-element list of the exception's
 * simple class name and message.
 */
package app.callbacks;

import app.channel.MessageChannel;

import java.util.ArrayList;
import java.util.Arrays;

public final class ReplyCallback {
    public final ArrayList replies;
    public final MessageChannel channel;
    public final int type;

    public ReplyCallback(ArrayList replies, MessageChannel channel, int type) {
        this.replies = replies;
        this.channel = channel;
        this.type = type;
    }

    public void success(Object result) {
        // Inserts into the caller's list, so it must be mutable; an empty list with a null result
        // is sent as [null].
        this.replies.add(0, result);
        this.channel.send(this.replies);
    }

    public void error(Throwable e) {
        this.channel.send(Arrays.asList(e.getClass().getSimpleName(), e.getMessage()));
    }
}
