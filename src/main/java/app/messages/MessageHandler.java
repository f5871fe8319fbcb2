/*
 * Handles one incoming message, replying through the given channel.
 */
package app.messages;

import app.channel.MessageChannel;

public interface MessageHandler {
    void dispatch(Object message, MessageChannel channel);
}
