/*
 * The root Hilt generates the app's components from (DaggerHiltRoot_HiltComponents_SingletonC, which
 * xa0 builds); the application itself extends xa0.
 */
package unnamed;

import android.app.Application;

import dagger.hilt.android.HiltAndroidApp;

@HiltAndroidApp(Application.class)
abstract class HiltRoot extends Hilt_HiltRoot {
}
