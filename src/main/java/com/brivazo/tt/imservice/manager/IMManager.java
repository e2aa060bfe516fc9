package com.brivazo.tt.imservice.manager;

import android.content.Context;

/**
 * Base of the IM managers: onStartIMManager keeps the context and calls doOnStart.
 */
public abstract class IMManager {

    protected Context ctx;

    public void onStartIMManager(Context ctx) {
        this.ctx = ctx;
        doOnStart();
    }

    public abstract void doOnStart();

    public abstract void reset();
}
