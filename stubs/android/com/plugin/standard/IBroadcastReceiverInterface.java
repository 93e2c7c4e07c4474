// Stand-in for the private plugin framework's broadcast-receiver interface (com.plugin.standard): a plugin class
// that receives the host receiver's broadcasts.
package com.plugin.standard;

import android.content.Context;
import android.content.Intent;

public interface IBroadcastReceiverInterface {
    void onReceive(Context context, Intent intent);
}
