package com.sylario.marketplace.extension

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/** Shows a drawable resource in the view, with no placeholder while it loads. */
fun Context.initIconNoDefault(imageView: ImageView?, resId: Int) {
    if (imageView == null) return
    Glide.with(this).load(resId).into(imageView)
}

/**
 * Shows a company's avatar from its URL, cropped to a circle; the default drawable stands in
 * while loading and when the URL is empty, "null" or fails.
 */
fun Context.initAvatarCompany(imageView: ImageView?, url: String?, default: Drawable?) {
    if (imageView == null) return
    val options = RequestOptions().circleCrop().placeholder(default).error(default)
    if (url.isNullOrEmpty() || url == "null") {
        Glide.with(this).load(default).apply(options).into(imageView)
    } else {
        Glide.with(this).load(url).apply(options).into(imageView)
    }
}
