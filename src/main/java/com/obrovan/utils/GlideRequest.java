/*
 * Gives callers a Glide request builder whose configuring calls return GlideRequest, so the model,
 * options, thumbnails and error requests chain without casts. GlideRequests.as creates instances
 * through the four-argument constructor, and getDownloadOnlyRequest makes a File-typed copy
 * through the two-argument one. No method adds behavior of its own: each forwards to
 * RequestBuilder, which holds all request state, and hands back that result. After lock,
 * RequestBuilder rejects further changes unless autoClone was set, in which case each change works
 * on a copy.
 */
package com.obrovan.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;
import java.util.List;

/**
 * Typed builder over RequestBuilder: every override calls super and casts the result back to GlideRequest so
 * chained calls keep this subtype. The casts are unchecked and hold only while the superclass
 * returns a GlideRequest.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * Builds a request with a new result class from another builder's model and options.
     */
    public GlideRequest(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Main constructor, tied to the Glide instance and the RequestManager that tracks this
     * request.
     */
    public GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * The result is a separate File request built from this one, so this request keeps its own
     * settings; DOWNLOAD_ONLY_OPTIONS from RequestBuilder then sets the copy up to fetch the
     * source data.
     */
    public GlideRequest<File> getDownloadOnlyRequest() {
        return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    /**
     * Appends to the listeners already set, unlike listener, which replaces them.
     */
    public GlideRequest<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
        return (GlideRequest) super.addListener(requestListener);
    }

    /**
     * Merges the given options into this request; values set in requestOptions win over values set
     * earlier here.
     */
    public GlideRequest<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        return (GlideRequest) super.apply(requestOptions);
    }

    /**
     * Keeps Glide from decoding into hardware Bitmaps, whose pixels cannot be read back or drawn
     * on a software canvas.
     */
    public GlideRequest<TranscodeType> disallowHardwareConfig() {
        return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
    }

    /**
     * The type parameter Y ties the value to the option's declared type at compile time.
     */
    public <Y> GlideRequest<TranscodeType> set(Option<Y> option, Y value) {
        return (GlideRequest) super.set(option, value);
    }

    /**
     * Gives a copy with its own options, so a shared base request can be varied per use without
     * changing the original.
     */
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest) super.clone();
    }

    /**
     * errorBuilder runs only if this request fails, and its result takes the place of any error
     * drawable.
     */
    public GlideRequest<TranscodeType> error(RequestBuilder<TranscodeType> errorBuilder) {
        return (GlideRequest) super.error(errorBuilder);
    }

    /**
     * Loads the given model as a fallback request when this one fails.
     */
    public GlideRequest<TranscodeType> error(Object object) {
        return (GlideRequest<TranscodeType>) super.error(object);
    }

    /**
     * After this, a modifying call on a locked request acts on a clone instead of throwing.
     */
    public GlideRequest<TranscodeType> autoClone() {
        return (GlideRequest) super.autoClone();
    }

    /**
     * Runs thumbnailRequest next to the main load and shows its result until the full image
     * arrives.
     */
    public GlideRequest<TranscodeType> thumbnail(RequestBuilder<TranscodeType> thumbnailRequest) {
        return (GlideRequest) super.thumbnail(thumbnailRequest);
    }

    public GlideRequest<TranscodeType> thumbnail(List<RequestBuilder<TranscodeType>> thumbnails) {
        return (GlideRequest) super.thumbnail(thumbnails);
    }

    /**
     * The thumbnail reuses this request at a fraction of the target size: with 0.25 and a 400×400
     * target it decodes at 100×100.
     */
    @Deprecated
    public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        return (GlideRequest) super.thumbnail(sizeMultiplier);
    }

    /**
     * Each load overload forwards to a numbered load_N. Here Object maps to load_2, and the
     * suffixes differ from those in GlideRequests.
     */
    public GlideRequest<TranscodeType> load(Object model) {
        return load_2(model);
    }

    @SafeVarargs
    @SuppressWarnings({"varargs"})
    public final GlideRequest<TranscodeType> thumbnail(RequestBuilder<TranscodeType>... thumbnails) {
        return (GlideRequest) super.thumbnail(thumbnails);
    }

    /**
     * Sets the resource class to decode before it is transcoded to TranscodeType.
     */
    public GlideRequest<TranscodeType> decode(Class<?> resourceClass) {
        return (GlideRequest) super.decode(resourceClass);
    }

    public GlideRequest<TranscodeType> centerCrop() {
        return (GlideRequest) super.centerCrop();
    }

    public GlideRequest<TranscodeType> centerInside() {
        return (GlideRequest) super.centerInside();
    }

    public GlideRequest<TranscodeType> circleCrop() {
        return (GlideRequest) super.circleCrop();
    }

    /**
     * Chooses whether the source data, the decoded resource, both or neither are written to the
     * disk cache.
     */
    public GlideRequest<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequest) super.diskCacheStrategy(strategy);
    }

    public GlideRequest<TranscodeType> dontAnimate() {
        return (GlideRequest) super.dontAnimate();
    }

    public GlideRequest<TranscodeType> dontTransform() {
        return (GlideRequest) super.dontTransform();
    }

    /**
     * Chooses how a source larger than the target is scaled down while decoding.
     */
    public GlideRequest<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
        return (GlideRequest) super.downsample(downsampleStrategy);
    }

    /**
     * Format used when Glide writes transformed Bitmaps to its disk cache.
     */
    public GlideRequest<TranscodeType> encodeFormat(Bitmap.CompressFormat format) {
        return (GlideRequest) super.encodeFormat(format);
    }

    /**
     * Glide accepts 0 to 100 here and rejects values outside that range.
     */
    public GlideRequest<TranscodeType> encodeQuality(int quality) {
        return (GlideRequest) super.encodeQuality(quality);
    }

    public GlideRequest<TranscodeType> error(int resourceId) {
        return (GlideRequest) super.error(resourceId);
    }

    public GlideRequest<TranscodeType> error(Drawable drawable) {
        return (GlideRequest) super.error(drawable);
    }

    /**
     * Shown instead of error when the model is null; with no fallback set, Glide shows the error
     * drawable for a null model.
     */
    public GlideRequest<TranscodeType> fallback(int resourceId) {
        return (GlideRequest) super.fallback(resourceId);
    }

    public GlideRequest<TranscodeType> fallback(Drawable drawable) {
        return (GlideRequest) super.fallback(drawable);
    }

    public GlideRequest<TranscodeType> fitCenter() {
        return (GlideRequest) super.fitCenter();
    }

    /**
     * Preferred Bitmap config: PREFER_RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888,
     * halving memory for opaque images.
     */
    public GlideRequest<TranscodeType> format(DecodeFormat format) {
        return (GlideRequest) super.format(format);
    }

    /**
     * Time is in microseconds for video models, so 1_500_000 selects the frame at 1.5 seconds.
     */
    public GlideRequest<TranscodeType> frame(long frameTimeMicros) {
        return (GlideRequest) super.frame(frameTimeMicros);
    }

    /**
     * Replaces every listener set before, including those added through addListener.
     */
    public GlideRequest<TranscodeType> listener(RequestListener<TranscodeType> v51) {
        return (GlideRequest) super.listener(v51);
    }

    public GlideRequest<TranscodeType> load(Bitmap bitmap) {
        return load_3(bitmap);
    }

    public GlideRequest<TranscodeType> load(Drawable drawable) {
        return load_4(drawable);
    }

    public GlideRequest<TranscodeType> load(String string) {
        return load_5(string);
    }

    public GlideRequest<TranscodeType> load(Uri uri) {
        return load_6(uri);
    }

    public GlideRequest<TranscodeType> load(File file) {
        return load_7(file);
    }

    public GlideRequest<TranscodeType> load(Integer resourceId) {
        return load_8(resourceId);
    }

    @Deprecated
    public GlideRequest<TranscodeType> load(URL url) {
        return load_9(url);
    }

    public GlideRequest<TranscodeType> load(byte[] model) {
        return load_10(model);
    }

    /**
     * The typed load_N methods keep the GlideRequest type for chaining.
     */
    public GlideRequest<TranscodeType> load_2(Object model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    public GlideRequest<TranscodeType> load_3(Bitmap bitmap) {
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }

    public GlideRequest<TranscodeType> load_4(Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.load(drawable);
    }

    public GlideRequest<TranscodeType> load_5(String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    public GlideRequest<TranscodeType> load_6(Uri uri) {
        return (GlideRequest<TranscodeType>) super.load(uri);
    }

    public GlideRequest<TranscodeType> load_7(File file) {
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    public GlideRequest<TranscodeType> load_8(Integer resourceId) {
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    @Deprecated
    public GlideRequest<TranscodeType> load_9(URL url) {
        return (GlideRequest<TranscodeType>) super.load(url);
    }

    public GlideRequest<TranscodeType> load_10(byte[] model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    /**
     * Once locked, any modifying call throws unless autoClone was set or the request is cloned
     * first.
     */
    public GlideRequest<TranscodeType> lock() {
        return (GlideRequest) super.lock();
    }

    /**
     * With true, the load fails instead of fetching when the resource is in neither the memory nor
     * the disk cache.
     */
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (GlideRequest) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    /**
     * The optional variants skip resource types that have no matching transformation instead of
     * failing the load, unlike centerCrop, centerInside, circleCrop and fitCenter.
     */
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        return (GlideRequest) super.optionalCenterCrop();
    }

    public GlideRequest<TranscodeType> optionalCenterInside() {
        return (GlideRequest) super.optionalCenterInside();
    }

    public GlideRequest<TranscodeType> optionalCircleCrop() {
        return (GlideRequest) super.optionalCircleCrop();
    }

    public GlideRequest<TranscodeType> optionalFitCenter() {
        return (GlideRequest) super.optionalFitCenter();
    }

    public GlideRequest<TranscodeType> optionalTransform(Transformation<Bitmap> transformation) {
        return (GlideRequest) super.optionalTransform(transformation);
    }

    public <Y> GlideRequest<TranscodeType> optionalTransform(Class<Y> resourceClass, Transformation<Y> transformation) {
        return (GlideRequest) super.optionalTransform(resourceClass, transformation);
    }

    /**
     * Fixes the target size in pixels, so the size of the target view is not measured.
     */
    public GlideRequest<TranscodeType> override(int width, int height) {
        return (GlideRequest) super.override(width, height);
    }

    /**
     * Same as override(size, size): 200 gives a 200×200 target.
     */
    public GlideRequest<TranscodeType> override(int size) {
        return (GlideRequest) super.override(size);
    }

    public GlideRequest<TranscodeType> placeholder(Drawable drawable) {
        return (GlideRequest) super.placeholder(drawable);
    }

    /**
     * Shown while the load is running; error and fallback take over on failure or a null model.
     */
    public GlideRequest<TranscodeType> placeholder(int resourceId) {
        return (GlideRequest) super.placeholder(resourceId);
    }

    /**
     * Orders this load against other pending loads; it changes no result.
     */
    public GlideRequest<TranscodeType> priority(Priority priority) {
        return (GlideRequest) super.priority(priority);
    }

    /**
     * The signature is part of the cache key, so changing it makes cached entries miss; a file's
     * modification time used as signature reloads the image after the file changes.
     */
    public GlideRequest<TranscodeType> signature(Key signature) {
        return (GlideRequest) super.signature(signature);
    }

    /**
     * Scales the target size and must lie between 0 and 1: 0.5 with a 300×200 target loads at
     * 150×100.
     */
    public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (GlideRequest) super.sizeMultiplier(sizeMultiplier);
    }

    public GlideRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequest) super.skipMemoryCache(skipMemoryCache);
    }

    /**
     * Theme used to resolve drawables loaded from resources.
     */
    public GlideRequest<TranscodeType> theme(Resources.Theme theme) {
        return (GlideRequest) super.theme(theme);
    }

    /**
     * Timeout in milliseconds for Glide's HTTP loading.
     */
    public GlideRequest<TranscodeType> timeout(int timeoutMs) {
        return (GlideRequest) super.timeout(timeoutMs);
    }

    /**
     * Applies all given transformations in order, as one combined transformation.
     */
    @SuppressWarnings({"unchecked", "varargs"})
    public GlideRequest<TranscodeType> transform(Transformation<Bitmap>... transformations) {
        return (GlideRequest) super.transform(transformations);
    }

    public GlideRequest<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (GlideRequest) super.transform(transformation);
    }

    /**
     * Ties the transformation to one resource class, such as GifDrawable, instead of Bitmap.
     */
    public <Y> GlideRequest<TranscodeType> transform(Class<Y> resourceClass, Transformation<Y> transformation) {
        return (GlideRequest) super.transform(resourceClass, transformation);
    }

    @Deprecated
    @SuppressWarnings({"unchecked", "varargs"})
    public GlideRequest<TranscodeType> transforms(Transformation<Bitmap>... transformations) {
        return (GlideRequest) super.transforms(transformations);
    }

    /**
     * Animation played from placeholder to result; dontAnimate removes it.
     */
    public GlideRequest<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequest) super.transition(transitionOptions);
    }

    public GlideRequest<TranscodeType> useAnimationPool(boolean useAnimationPool) {
        return (GlideRequest) super.useAnimationPool(useAnimationPool);
    }

    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean useUnlimitedSourceThreadPool) {
        return (GlideRequest) super.useUnlimitedSourceGeneratorsPool(useUnlimitedSourceThreadPool);
    }
}
