/*
 * Maps the web-view screen's layout onto typed fields. inflate builds the view tree from
 * R.layout.activity_webview, and bind finds the four required children by ID and keeps them with
 * the root. Each field is set once in the constructor. A missing child makes bind throw instead of
 * returning a partial binding.
 */
package com.bratanex.nat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratanex.nat.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityWebviewBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView imageView;
    public final ProgressBar progressBar;
    public final TextView titleView;
    public final WebView webView;

    public ActivityWebviewBinding(LinearLayout linearLayout, ImageView imageView, ProgressBar progressBar, TextView textView, WebView webView) {
        this.rootView = linearLayout;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.titleView = textView;
        this.webView = webView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Each lookup runs only if the one before it succeeded. i holds the ID of the lookup in
     * progress, so the exception names the first view not found. For example, if imageView is
     * found but progress_bar is not, i is still R.id.progress_bar when the throw runs. The root is
     * cast to LinearLayout, so a layout with another root type fails with a ClassCastException.
     */
    public static ActivityWebviewBinding bind(View view) {
        int i = R.id.imageView;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.imageView);
        if (imageView != null) {
            i = R.id.progress_bar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progress_bar);
            if (progressBar != null) {
                i = R.id.titleView;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.titleView);
                if (textView != null) {
                    i = R.id.web_view;
                    WebView webView = (WebView) ViewBindings.findChildViewById(view, R.id.web_view);
                    if (webView != null) {
                        return new ActivityWebviewBinding((LinearLayout) view, imageView, progressBar, textView, webView);
                    }
                }
            }
        }
        // Reached only when one of the four lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static ActivityWebviewBinding inflate(LayoutInflater layoutInflater) {
        // Inflates with no parent and no attach, so the root's layout params come from no parent.
        return inflate(layoutInflater, null, false);
    }

    public static ActivityWebviewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is always false, so viewGroup only supplies layout params here. When z is
        // true the view is added by hand. With z true and a null viewGroup, addView throws a
        // NullPointerException.
        View inflate = layoutInflater.inflate(R.layout.activity_webview, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
