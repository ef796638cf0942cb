/*
 * Binds a settings layout with a ConstraintLayout root. bind walks 24 child IDs in ascending
 * numeric order and stops at the first one that is not found. If all are present, it passes the
 * root and ten of the views to the constructor, which stores them under different field names. The
 * other fourteen children are icons and text views that are checked and then dropped. Because the
 * lookup order differs from the constructor's argument order, the mapping to fields is shown at
 * each field below.
 */
package com.bratanex.nat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Exposes ten of the layout's views. The other icons and titles are still required by bind() but
 * are not stored.
 */
public final class SecondarySettingsBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * Set from the constructor's iconImage parameter, which bind fills from the first view it
   * checks.
   */
  public final ImageView downloadButton;

  /**
   * Set from firstPanel, the second lookup.
   */
  public final ConstraintLayout geoDownloadButton;

  /**
   * Set from secondPanel, the fifth lookup.
   */
  public final ConstraintLayout navigateButton;

  /**
   * Set from titleText, the ninth lookup. It is not titleText2 or titleText22, which are only
   * checked.
   */
  public final TextView downloadPercentText;

  /**
   * Set from progressBar, the tenth lookup.
   */
  public final ProgressBar downloadProgress;

  /**
   * Set from thirdPanel, the eleventh lookup.
   */
  public final ConstraintLayout privacyButton;

  /**
   * Set from fourthPanel, the fifteenth lookup.
   */
  public final ConstraintLayout routingButton;

  /**
   * Set from bodyText, the eighteenth lookup. bodyText2, found eighth, is a different view that is
   * only checked.
   */
  public final TextView routingModeText;

  /**
   * Set from fifthPanel, the nineteenth lookup.
   */
  public final ConstraintLayout serviceButton;

  /**
   * Set from sixthPanel, the twenty-second lookup.
   */
  public final ConstraintLayout termsButton;

  /**
   * Parameters are positional, and many share a type: six ConstraintLayout panels besides the
   * root, and two TextViews. An argument swapped in bind still compiles but stores the wrong view.
   * For example, swapping titleText and bodyText would put the routing text in
   * downloadPercentText.
   */
  public SecondarySettingsBinding(ConstraintLayout rootView, ImageView iconImage, ConstraintLayout firstPanel,
      ConstraintLayout secondPanel, TextView titleText, ProgressBar progressBar,
      ConstraintLayout thirdPanel, ConstraintLayout fourthPanel, TextView bodyText,
      ConstraintLayout fifthPanel, ConstraintLayout sixthPanel) {
    this.rootView = rootView;
    this.downloadButton = iconImage;
    this.geoDownloadButton = firstPanel;
    this.navigateButton = secondPanel;
    this.downloadPercentText = titleText;
    this.downloadProgress = progressBar;
    this.privacyButton = thirdPanel;
    this.routingButton = fourthPanel;
    this.routingModeText = bodyText;
    this.serviceButton = fifthPanel;
    this.termsButton = sixthPanel;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SecondarySettingsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SecondarySettingsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The root is added to parent before bind checks all 24 children, so a failed check leaves it
    // attached. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(2131558536, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SecondarySettingsBinding bind(View rootView) {
    // Looks up each required child in order and reports the first missing ID.
    int id;
    missingId: {
      id = 2131361881;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131361882;
      ConstraintLayout firstPanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (firstPanel == null) {
        break missingId;
      }

      id = 2131361883;
      // This local is never passed to the constructor. Checks like this one only make bind fail
      // when the layout lacks the view.
      ImageView imageVector2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageVector2 == null) {
        break missingId;
      }

      id = 2131361884;
      TextView titleText2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText2 == null) {
        break missingId;
      }

      id = 2131361949;
      ConstraintLayout secondPanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (secondPanel == null) {
        break missingId;
      }

      id = 2131361950;
      ImageView imageVector5 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageVector5 == null) {
        break missingId;
      }

      id = 2131361951;
      TextView titleText22 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText22 == null) {
        break missingId;
      }

      id = 2131362058;
      TextView bodyText2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bodyText2 == null) {
        break missingId;
      }

      id = 2131362059;
      // Found ninth but passed as the fifth constructor argument.
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362060;
      // Must be a ProgressBar or subclass, otherwise the cast throws ClassCastException before the
      // null check.
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131362271;
      ConstraintLayout thirdPanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (thirdPanel == null) {
        break missingId;
      }

      id = 2131362272;
      ImageView imageVector7 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageVector7 == null) {
        break missingId;
      }

      id = 2131362274;
      TextView titleText3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText3 == null) {
        break missingId;
      }

      id = 2131362301;
      ImageView imageVector = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageVector == null) {
        break missingId;
      }

      id = 2131362302;
      ConstraintLayout fourthPanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (fourthPanel == null) {
        break missingId;
      }

      id = 2131362303;
      ImageView imageVector8 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageVector8 == null) {
        break missingId;
      }

      id = 2131362304;
      TextView titleText4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText4 == null) {
        break missingId;
      }

      id = 2131362305;
      // Found eighteenth and passed as the ninth constructor argument.
      TextView bodyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = 2131362369;
      ConstraintLayout fifthPanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (fifthPanel == null) {
        break missingId;
      }

      id = 2131362370;
      ImageView imageVector10 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageVector10 == null) {
        break missingId;
      }

      id = 2131362371;
      TextView titleText5 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText5 == null) {
        break missingId;
      }

      id = 2131362444;
      ConstraintLayout sixthPanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (sixthPanel == null) {
        break missingId;
      }

      id = 2131362445;
      ImageView imageVector11 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageVector11 == null) {
        break missingId;
      }

      id = 2131362447;
      // Last of the 24 checks. If every other view exists and only this one is missing, the
      // exception names this ID.
      TextView titleText6 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText6 == null) {
        break missingId;
      }

      // This cast throws ClassCastException for a root that is not a ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // Arguments follow the constructor's parameter order, not the order of the lookups above.
      return new SecondarySettingsBinding(rootLayout, iconImage, firstPanel, secondPanel, titleText, progressBar,
          thirdPanel, fourthPanel, bodyText, fifthPanel, sixthPanel);
    }
    // id holds whichever of the 24 IDs returned null first, because each lookup overwrites it
    // before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
