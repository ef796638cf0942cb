/*
 * Request manager for Glide whose factory and load methods return GlideRequest, so chains started
 * here keep the typed builder. RequestManager builds its asBitmap, asDrawable, asFile, asGif and
 * download requests through as(), which this class overrides to create a GlideRequest; that is why
 * the casts on super results hold. Each load overload forwards to a numbered load_N that starts a
 * Drawable request. Default options stored here always end up as GlideOptions.
 */
package com.obrovan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequests extends RequestManager {
    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public void setRequestOptions(RequestOptions requestOptions) {
        // This keeps the stored options a GlideOptions: any other RequestOptions is copied into a
        // new GlideOptions through apply first.
        if (requestOptions instanceof GlideOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new GlideOptions().apply(requestOptions));
        }
    }

    /**
     * The listener is attached to each request this manager starts from now on.
     */
    public GlideRequests addDefaultRequestListener(RequestListener<Object> listener) {
        return (GlideRequests) super.addDefaultRequestListener(listener);
    }

    /**
     * Merges into the default options used by later requests, where setDefaultRequestOptions
     * replaces them.
     */
    public synchronized GlideRequests applyDefaultRequestOptions(RequestOptions requestOptions) {
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    /**
     * Single point where GlideRequest instances are made for this manager; changing its return
     * type breaks the casts in the methods below.
     */
    public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest) super.asBitmap();
    }

    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest) super.asDrawable();
    }

    public GlideRequest<File> asFile() {
        return (GlideRequest) super.asFile();
    }

    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest) super.asGif();
    }

    /**
     * File request for the model, so the caller gets the cached source file instead of a decoded
     * image.
     */
    public GlideRequest<File> download(Object model) {
        return (GlideRequest) super.download(model);
    }

    public GlideRequest<File> downloadOnly() {
        return (GlideRequest) super.downloadOnly();
    }

    /**
     * Mapping here: Bitmap to load_2, Drawable to load_3, String to load_4, Uri to load_5, File to
     * load_6, Integer to load_7, URL to load_8, byte[] to load_9, Object to load_10.
     */
    public GlideRequest<Drawable> load(Bitmap bitmap) {
        return load_2(bitmap);
    }

    public GlideRequest<Drawable> load(Drawable drawable) {
        return load_3(drawable);
    }

    public GlideRequest<Drawable> load(String string) {
        return load_4(string);
    }

    public GlideRequest<Drawable> load(Uri uri) {
        return load_5(uri);
    }

    public GlideRequest<Drawable> load(File file) {
        return load_6(file);
    }

    public GlideRequest<Drawable> load(Integer resourceId) {
        return load_7(resourceId);
    }

    @Deprecated
    public GlideRequest<Drawable> load(URL url) {
        return load_8(url);
    }

    public GlideRequest<Drawable> load(byte[] model) {
        return load_9(model);
    }

    public GlideRequest<Drawable> load(Object model) {
        return load_10(model);
    }

    public GlideRequest<Drawable> load_2(Bitmap bitmap) {
        return (GlideRequest) super.load(bitmap);
    }

    public GlideRequest<Drawable> load_3(Drawable drawable) {
        return (GlideRequest) super.load(drawable);
    }

    public GlideRequest<Drawable> load_4(String string) {
        return (GlideRequest) super.load(string);
    }

    public GlideRequest<Drawable> load_5(Uri uri) {
        return (GlideRequest) super.load(uri);
    }

    public GlideRequest<Drawable> load_6(File file) {
        return (GlideRequest) super.load(file);
    }

    public GlideRequest<Drawable> load_7(Integer resourceId) {
        return (GlideRequest) super.load(resourceId);
    }

    @Deprecated
    public GlideRequest<Drawable> load_8(URL url) {
        return (GlideRequest) super.load(url);
    }

    public GlideRequest<Drawable> load_9(byte[] model) {
        return (GlideRequest) super.load(model);
    }

    public GlideRequest<Drawable> load_10(Object model) {
        return (GlideRequest) super.load(model);
    }

    public synchronized GlideRequests setDefaultRequestOptions(RequestOptions requestOptions) {
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }
}
