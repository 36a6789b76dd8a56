/*
 * Thin wrapper over android.util.Log whose five methods log at their matching level only while the
 * public static flag IS_DEBUGING is true. The flag is mutable and shared. Setting it to false
 * anywhere silences every later call made through this class.
 */
package com.lanrotra.zmllibrary.utils;

import android.util.Log;

public class CustomLog {
    public static boolean IS_DEBUGING = true;

    /**
     * 自定义log日志
     * @param msg
     */
    public static void i(String TAG,String msg){
        if (IS_DEBUGING){
            Log.i(TAG,msg);
        }
    }

    /**
     * 自定义log日志
     * @param msg
     */
    public static void d(String TAG,String msg){
        if(IS_DEBUGING){
            Log.d(TAG, msg);
        }
    }

    /**
     * 自定义log日志
     * @param msg
     */
    public static void e(String TAG,String msg){
        if(IS_DEBUGING){
            Log.e(TAG, msg);
        }
    }

    /**
     * 自定义log日志
     * @param msg
     */
    public static void v(String TAG,String msg){
        if (IS_DEBUGING){
            Log.v(TAG,msg);
        }
    }

    /**
     * 自定义log日志
     * @param msg
     */
    public static void w(String TAG,String msg){
        if(IS_DEBUGING){
            Log.w(TAG, msg);
        }
    }

}
