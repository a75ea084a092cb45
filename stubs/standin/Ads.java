/*
 * A plain stand-in for the ad service behind the app's channel (interstitials and rewarded videos;
 * the code names no ad SDK and no registry serves one), written from the channel's callers. A video
 * is always loaded. An ad shown stays open, and reports nothing by itself, until a test's own call
 * (finish) ends it: then its listener hears that it was closed or watched to the end.
 */
package standin;

import android.app.Activity;

public class Ads {
    private static Runnable open;

    public static boolean isVideoReady() {
        return true;
    }

    public static void show(Activity activity, Runnable onDone) {
        open = onDone;
    }

    /** Whether an ad is open. */
    public static boolean showing() {
        return open != null;
    }

    /** A test's call: ends the open ad, reporting it done; false when none is open. */
    public static boolean finish() {
        Runnable done = open;
        open = null;
        if (done != null) done.run();
        return done != null;
    }
}
