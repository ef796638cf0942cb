package com.obrovan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.a;

import java.io.File;
import java.net.URL;

import unnamed.j80;
import unnamed.v51;
import unnamed.vi0;
import unnamed.w51;
import unnamed.y51;
import unnamed.z51;

/**
 * Request manager whose builders are GlideRequest. The casts in asBitmap, asDrawable, asFile,
 * asGif and the download methods hold only if the superclass creates builders through as().
 */
public class GlideRequests extends w51 {
    public GlideRequests(a glide, vi0 lifecycle, y51 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public void setRequestOptions(z51 requestOptions) {
        // This keeps the stored options a GlideOptions: any other z51 is copied into a new
        // GlideOptions through apply first.
        if (requestOptions instanceof GlideOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new GlideOptions().apply(requestOptions));
        }
    }

    public GlideRequests addDefaultRequestListener(v51<Object> listener) {
        return (GlideRequests) super.addDefaultRequestListener(listener);
    }

    public synchronized GlideRequests applyDefaultRequestOptions(z51 requestOptions) {
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
        // Builds the GlideRequest directly, passing this manager, so builders made here are always
        // the typed subclass.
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

    public GlideRequest<j80> asGif() {
        return (GlideRequest) super.asGif();
    }

    public GlideRequest<File> download(Object model) {
        return (GlideRequest) super.download(model);
    }

    public GlideRequest<File> downloadOnly() {
        return (GlideRequest) super.downloadOnly();
    }

    /**
     * The suffixes here do not match GlideRequest: Bitmap maps to load_2, and so on up to Object,
     * which maps to load_10.
     */
    public Object load(Bitmap bitmap) {
        return load_2(bitmap);
    }

    public Object load(Drawable drawable) {
        return load_3(drawable);
    }

    public Object load(String string) {
        return load_4(string);
    }

    public Object load(Uri uri) {
        return load_5(uri);
    }

    public Object load(File file) {
        return load_6(file);
    }

    public Object load(Integer resourceId) {
        return load_7(resourceId);
    }

    @Deprecated
    public Object load(URL url) {
        return load_8(url);
    }

    public Object load(byte[] model) {
        return load_9(model);
    }

    public Object load(Object model) {
        return load_10(model);
    }

    public GlideRequest<Drawable> load_2(Bitmap bitmap) {
        return (GlideRequest) super.load_2(bitmap);
    }

    public GlideRequest<Drawable> load_3(Drawable drawable) {
        return (GlideRequest) super.load_3(drawable);
    }

    public GlideRequest<Drawable> load_4(String string) {
        return (GlideRequest) super.load_4(string);
    }

    public GlideRequest<Drawable> load_5(Uri uri) {
        return (GlideRequest) super.load_5(uri);
    }

    public GlideRequest<Drawable> load_6(File file) {
        return (GlideRequest) super.load_6(file);
    }

    public GlideRequest<Drawable> load_7(Integer resourceId) {
        return (GlideRequest) super.load_7(resourceId);
    }

    @Deprecated
    public GlideRequest<Drawable> load_8(URL url) {
        return (GlideRequest) super.load_8(url);
    }

    public GlideRequest<Drawable> load_9(byte[] model) {
        return (GlideRequest) super.load_9(model);
    }

    public GlideRequest<Drawable> load_10(Object model) {
        return (GlideRequest) super.load_10(model);
    }

    public synchronized GlideRequests setDefaultRequestOptions(z51 requestOptions) {
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }
}
