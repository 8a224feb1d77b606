package com.sylario.marketplace.extension

/** Text helpers of the marketplace screens. */
object StringExt {

    /** The text to show: "" for null or the text "null", else the text itself. */
    @JvmStatic
    fun isTextEmpty(text: String?): String {
        return if (text == null || text == "null") "" else text
    }
}
