/*
 * The root Hilt generates the app's components from (DaggerHiltRoot_HiltComponents_SingletonC, which
 * Hilt_BaseApplication builds); the application itself extends Hilt_BaseApplication.
 */
package com.bratanex.nat;

import android.app.Application;

import dagger.hilt.android.HiltAndroidApp;

/**
 * Hilt generates Hilt_HiltRoot to extend Application, the class named here.
 */
@HiltAndroidApp(Application.class)
abstract class HiltRoot extends Hilt_HiltRoot {
}
