/*
 * Feeds three ViewPager2 pages in a fixed order: PurchaseFragment, then NvlFragment, then
 * ArticleFragment. Each page is created with the same pushNotify, which may be null.
 */
package com.sylario.marketplace.adapter.marketplace

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.sylario.marketplace.activity.BaseFragment
import com.sylario.marketplace.activity.marketplace.ArticleFragment
import com.sylario.marketplace.activity.marketplace.NvlFragment
import com.sylario.marketplace.activity.order_online.PurchaseFragment
import com.sylario.marketplace.model.marketplace.NotificationModel

class MarketPlaceAdapter(fa: FragmentActivity, pushNotify: NotificationModel?) :
    FragmentStateAdapter(fa) {
    /**
     * The list is built lazily once, and a position outside 0..2 makes createFragment throw
     * IndexOutOfBoundsException.
     */
    private val fragments by lazy {
        arrayListOf<BaseFragment>(
            PurchaseFragment.newInstance(pushNotify),
            NvlFragment.newInstance(pushNotify),
            ArticleFragment.newInstance(pushNotify)
        )
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int = fragments.size
}
