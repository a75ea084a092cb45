// A stand-in for anet.channel.util.Utils of Alibaba's network SDK (no registry serves it), written
// from its one caller, DrawController: the application context that the SDK keeps once started.
package anet.channel.util;

import android.content.Context;

public class Utils {

    public static Context context;
}
