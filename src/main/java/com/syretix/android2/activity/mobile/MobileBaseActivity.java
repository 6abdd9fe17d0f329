/*
 * Runs GCMReceiver.init with the activity after BaseActivity's onCreate, for every subclass that
 * calls super.onCreate.
 */
package com.syretix.android2.activity.mobile;

import android.os.Bundle;

import com.syretix.android2.activity.BaseActivity;
import com.syretix.android2.broadcastreceiver.GCMReceiver;

public abstract class MobileBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GCMReceiver.init(this);
    }
}
