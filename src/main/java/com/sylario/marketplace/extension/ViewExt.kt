package com.sylario.marketplace.extension

import android.content.Context
import android.view.View

/** The context of the view, as the marketplace adapters inflate with it. */
val View.ctx: Context
    get() = context

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}
