/*
 * Empty abstract AsyncTask base, fixing progress values to Integer and adding no behavior.
 */
package com.talrafen.android.task;

import android.os.AsyncTask;

@Deprecated
/**
 * poll任务抽象类
 * 
 * @deprecated
 * 
 */
public abstract class AsyncTimerTask<P, R> extends AsyncTask<P, Integer, R> {

}
