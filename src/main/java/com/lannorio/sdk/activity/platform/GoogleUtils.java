/*
 * Lazily created singleton whose static hooks clear, onStart and onStop have empty bodies, so
 * calling them has no effect.
 */
package com.lannorio.sdk.activity.platform;

public class GoogleUtils
{
    private static GoogleUtils instance = null;
    private GoogleUtils(){}
    public static GoogleUtils getInstance()
    {
        if(instance == null)
        {
            instance = new GoogleUtils();
        }
        return instance;
    }

    public static  void clear()
    {

    }

    public static void onStart()
    {

    }

    public static  void onStop()
    {

    }

}
