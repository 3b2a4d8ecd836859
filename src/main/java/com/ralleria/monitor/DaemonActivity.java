/*
 * An activity that logs its creation and finishes at once in onCreate, so starting it leaves
 * nothing on screen.
 */
package com.ralleria.monitor;

import android.app.Activity;
import android.os.Bundle;

import com.ralleria.log.RLog;

public class DaemonActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RLog.warn("Guard", "DaemonActivity onCreate.");
        finish();
    }
}
