/*
 * Binds the activity_home layout to typed fields. inflate builds the view tree without attaching
 * it, attaches it by hand only when asked, and passes the root to bind. bind looks up each
 * required child by id and builds the binding. A child missing from the layout ends bind with a
 * NullPointerException that names the resource, so renaming or removing an id fails at binding
 * time rather than on first use. The drawer's own binding is built from the view found under
 * drawerContent.
 */
package com.bratanex.nat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratanex.nat.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * HomeActivity's layout: the drawer, the content with the navigation host and the bottom bar, and
 * the drawer's content (fragment_drawer).
 */
public final class ActivityHomeBinding implements ViewBinding {
  /**
   * The layout's root, which is itself the DrawerLayout; getRoot returns it.
   */
  public final DrawerLayout rootView;

  /**
   * The same object as rootView, under the drawer's own name, so callers can open and close the
   * drawer through it.
   */
  public final DrawerLayout drawerLayout;

  public final ConstraintLayout contentLayout;

  public final FragmentContainerView navHostFragment;

  public final BottomNavigationView bottomNavigation;

  public final FragmentDrawerBinding drawerContent;

  /**
   * There is no drawerLayout parameter; the constructor fills that field from rootView.
   */
  public ActivityHomeBinding(DrawerLayout rootView, ConstraintLayout contentLayout,
      FragmentContainerView navHostFragment, BottomNavigationView bottomNavigation,
      FragmentDrawerBinding drawerContent) {
    this.rootView = rootView;
    this.drawerLayout = rootView;
    this.contentLayout = contentLayout;
    this.navHostFragment = navHostFragment;
    this.bottomNavigation = bottomNavigation;
    this.drawerContent = drawerContent;
  }

  @Override
  public DrawerLayout getRoot() {
    return rootView;
  }

  public static ActivityHomeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityHomeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told not to attach, because attaching makes it return the parent
    // instead of the layout root, and bind needs the root.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      // With attachToParent true, the parent must not be null; the one-argument overload always
      // passes false.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityHomeBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that was
    // not found, and the code after the block turns it into a resource name. A complete lookup
    // returns from inside the block, so the throw is reached only by a break.
    missingId: {
      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.navHostFragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.bottomNavigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.drawerContent;
      // Kept as a plain View, because FragmentDrawerBinding.bind does its own lookups on it.
      View drawerContent = ViewBindings.findChildViewById(rootView, id);
      if (drawerContent == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a DrawerLayout; any other root throws
      // ClassCastException.
      return new ActivityHomeBinding((DrawerLayout) rootView, contentLayout, navHostFragment,
          bottomNavigation, FragmentDrawerBinding.bind(drawerContent));
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
