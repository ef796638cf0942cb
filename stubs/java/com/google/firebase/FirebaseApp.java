/*
 * Stand-in for Firebase's app initialisation (FirebaseApp): the real one reads a Firebase project's
 * settings. This one only logs that the app initialised it.
 */
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {
    public static FirebaseApp initializeApp(Context context) {
        Log.i("FirebaseApp", "initialized for " + context.getPackageName());
        return new FirebaseApp();
    }
}
