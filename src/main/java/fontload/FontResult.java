package fontload;

import android.graphics.Typeface;

/** Status 0 means the typeface was retrieved; any other status is the failure reason. */
public final class FontResult {
    /**
     * Tests pair a nonzero status with a null typeface.
     */
    public final Typeface typeface;
    public final int status;

    public FontResult(final Typeface typeface, final int status) {
        this.typeface = typeface;
        this.status = status;
    }
}
