package app.holders;

/**
 * Mutable holder whose listener can be swapped or cleared to null.
 */
public final class ListenerHolder {
    public Object listener;

    public ListenerHolder(Object listener) {
        this.listener = listener;
    }
}
