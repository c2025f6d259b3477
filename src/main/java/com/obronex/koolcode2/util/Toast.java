/*
 * Shows short toasts through the application context. makeDebugToast and showWorkInProgressToast
 * have empty bodies and show nothing.
 */
package com.obronex.koolcode2.util;

import com.obronex.koolcode2.KoolCodeApp;

public class Toast {

    public static void makeToast(String message){
        android.widget.Toast.makeText(KoolCodeApp.getKoolCodeApp(),message,android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void makeDebugToast(String message){
    }

    public static void showWorkInProgressToast() {
    }
}
