package com.bratanex.nat.ui;

/**
 * Implemented by the generated component; Hilt_HomeActivity casts its component to this type.
 */
public interface HomeActivity_GeneratedInjector {
  void injectHomeActivity(com.bratanex.nat.ui.HomeActivity homeActivity);
}
