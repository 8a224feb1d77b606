/*
 * Supplies the two pages of a ViewPager2 history screen: position 0 is HistoryOrderDetailFragment
 * and position 1 is NvlHistoryFragment.
 */
package com.sylario.marketplace.adapter.marketplace

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.sylario.marketplace.activity.BaseFragment
import com.sylario.marketplace.activity.marketplace.NvlHistoryFragment
import com.sylario.marketplace.activity.order_online.HistoryOrderDetailFragment

class MarketHistoryAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {

    /**
     * The list is built on first access and then kept, so createFragment returns the same instance
     * for a position each time.
     */
    private val fragments by lazy {
        arrayListOf<BaseFragment>(
            HistoryOrderDetailFragment.newInstance(),
            NvlHistoryFragment.newInstance()
        )
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int = fragments.size

}
