package dispatch;

import android.graphics.Typeface;

import fontrequests.FontRequestListener;

/** Hands the typeface to the listener when run; the kind and flag arguments are not stored. */
public final class TypefaceDelivery implements Runnable {
    private final FontRequestListener listener;
    private final Typeface typeface;

    public TypefaceDelivery(final FontRequestListener listener, final Typeface typeface, final int kind, final boolean flag) {
        this.listener = listener;
        this.typeface = typeface;
    }

    /**
     * Runs on whatever thread the executor chooses; construction alone delivers nothing.
     */
    @Override public void run() {
        listener.onTypefaceRetrieved(typeface);
    }
}
