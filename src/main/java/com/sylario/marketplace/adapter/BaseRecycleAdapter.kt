package com.sylario.marketplace.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the marketplace's list holders: the context and the row view, which is also the
 * container the holder looks its views up in.
 */
abstract class BaseRecycleAdapter(val mContext: Context, val convertView: View) :
    RecyclerView.ViewHolder(convertView) {

    open val containerView: View?
        get() = convertView
}
