/*
 * Callback that receives a Typeface once it has loaded.
 */
package app.listeners;

import android.graphics.Typeface;

public interface TypefaceListener {
    void onTypefaceLoaded(Typeface typeface);
}
