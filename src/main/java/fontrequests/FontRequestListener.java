/*
 * Adapts font request outcomes to a ResultSink: a retrieved typeface becomes the sink's value, and
 * a failure reason becomes an Exception whose message carries that reason.
 */
package fontrequests;

import android.graphics.Typeface;

import work.ResultSink;

public class FontRequestListener {
    public ResultSink listener;

    public void onTypefaceRetrieved(final Typeface typeface) {
        listener.success(typeface);
    }

    public void onTypefaceRequestFailed(final int reason) {
        listener.error(new Exception("Font request failed with reason " + reason));
    }
}
