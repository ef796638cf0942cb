package com.obrovan.utils;

import com.bumptech.glide.request.RequestOptions;

/**
 * The options type GlideRequests keeps as its defaults; the app adds no option methods of its own.
 */
public final class GlideOptions extends RequestOptions {
}
