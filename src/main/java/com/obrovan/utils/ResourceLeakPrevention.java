package com.obrovan.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Resource leak prevention utilities for improving app stability and performance.
 */
public final class ResourceLeakPrevention {
    
    private static final String TAG = "ResourceLeakPrevention";
    
    public static final ResourceLeakPrevention INSTANCE = new ResourceLeakPrevention();
    private ResourceLeakPrevention() {}
    
    // Track active ImageViews to prevent leaks
    private static final Set<WeakReference<ImageView>> activeImageViews = new LinkedHashSet<>();
    
    /**
     * Register ImageView using WeakReference to prevent memory leaks
     */
    public final void trackImageView(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        // Weak references let tracked views be collected; the same view tracked twice gets two
        // entries because references compare by identity.
        activeImageViews.add(new WeakReference<>(imageView));
        // Drop references whose ImageView has already been collected
        CollectionsKt.removeAll(activeImageViews, ClearedImageRefPredicate.INSTANCE);
    }
    
    /**
     * Safely recycle bitmap with null checks and memory optimization
     */
    public final void recycleImageView(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        
        try {
            // Handle drawable resources
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    // Check if bitmap is not from resources
                    if (!isResourceBitmap(bitmap)) {
                        // Recycling makes the bitmap unusable anywhere else it is shared, so only
                        // bitmaps owned solely by this view should reach here.
                        bitmap.recycle();
                    }
                }
            }
            
            // Clear drawable references
            imageView.setImageDrawable(null);
            
            // Handle background drawable
            Drawable background = imageView.getBackground();
            if (background instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) background;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    if (!isResourceBitmap(bitmap)) {
                        bitmap.recycle();
                    }
                }
            }
            imageView.setBackground(null);
            
        } catch (Exception e) {
            Log.e(TAG, "Failed to recycle ImageView", e);
        }
    }
    
    /**
     * Check if bitmap is from resources (should not be recycled)
     */
    private boolean isResourceBitmap(Bitmap bitmap) {
        // Density above zero is treated as resource-loaded; any decoded bitmap carrying a density
        // is therefore skipped, so this heuristic can leave app-created bitmaps unrecycled.
        try {
            // Resource bitmaps typically have density set
            return bitmap.getDensity() > 0;
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Clean up all resources for a Fragment
     */
    final void cleanupFragmentResources(Fragment fragment) {
        try {
            View fragmentView = fragment.getView();
            if (fragmentView != null) {
                cleanupViewResources(fragmentView);
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to cleanup fragment resources", e);
        }
    }
    
    /**
     * Recursively clean up view resources
     */
    private void cleanupViewResources(View view) {
        // Depth-first over the whole hierarchy; nested ImageViews inside groups are reached
        // through recursion.
        if (view instanceof ImageView) {
            recycleImageView((ImageView) view);
        }
        
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = viewGroup.getChildAt(i);
                cleanupViewResources(child);
            }
        }
    }
    
    /**
     * Register fragment for automatic cleanup
     */
    public final void registerFragment(final Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        // Cleanup runs on destroy of the view's lifecycle, which the observer joins on start, while
        // getView still returns the view; at the fragment's own destroy the view is already gone.
        fragment.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(LifecycleOwner owner) {
                Intrinsics.checkNotNullParameter(owner, "owner");
                cleanupFragmentResources(fragment);
            }

            @Override
            public void onCreate(LifecycleOwner owner) {
                Intrinsics.checkNotNullParameter(owner, "owner");
            }

            @Override
            public void onStart(LifecycleOwner owner) {
                Intrinsics.checkNotNullParameter(owner, "owner");
                if (fragment.getView() != null) {
                    fragment.getViewLifecycleOwner().getLifecycle().addObserver(this);
                }
            }

            @Override
            public void onStop(LifecycleOwner owner) {
                Intrinsics.checkNotNullParameter(owner, "owner");
            }

            @Override
            public void onResume(LifecycleOwner owner) {
                Intrinsics.checkNotNullParameter(owner, "owner");
            }

            @Override
            public void onPause(LifecycleOwner owner) {
                Intrinsics.checkNotNullParameter(owner, "owner");
            }
        });
    }
    
    /**
     * Perform global cleanup of all tracked resources
     */
    public static void performGlobalCleanup() {
        try {
            // Clean up image views
            Iterator<WeakReference<ImageView>> imageIterator = activeImageViews.iterator();
            // Cleared references are skipped; the whole set is emptied afterwards regardless.
            while (imageIterator.hasNext()) {
                WeakReference<ImageView> ref = imageIterator.next();
                ImageView imageView = ref.get();
                if (imageView != null) {
                    INSTANCE.recycleImageView(imageView);
                }
            }
            // Clearing happens only when iteration finished; an exception leaves the set untouched
            // and is ignored.
            activeImageViews.clear();
            
        } catch (Exception e) {
            // Silent fail for cleanup operations
        }
    }
}
