/*
 * Holds the application instance in a top-level lateinit, with JVM accessor names so Java callers
 * see baseApplication, and adds short-toast helpers. Reading it before setBaseApplication throws
 * UninitializedPropertyAccessException.
 */
package com.obrovan.utils

import android.content.Context
import android.widget.Toast

import com.bratanex.nat.BaseApplication

@get:JvmName("baseApplication")
@set:JvmName("baseApplication")
lateinit var baseApplication: BaseApplication

fun getBaseApplication(): BaseApplication = baseApplication

fun setBaseApplication(baseApplication: BaseApplication) {
    com.obrovan.utils.baseApplication = baseApplication
}

fun Context.toast(text: CharSequence?) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}

fun Context.toast(text: Int) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}

fun toast(context: Context, text: String?) = context.toast(text)
