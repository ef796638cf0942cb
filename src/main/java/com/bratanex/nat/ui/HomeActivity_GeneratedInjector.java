/*
 * Declares the entry point that Hilt_HomeActivity casts its activity component to, so it can
 * inject a HomeActivity's members.
 */
package com.bratanex.nat.ui;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@EntryPoint @InstallIn(ActivityComponent.class)
public interface HomeActivity_GeneratedInjector {
  void injectHomeActivity(com.bratanex.nat.ui.HomeActivity homeActivity);
}
