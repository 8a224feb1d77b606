/*
 * Backs a ViewPager2 with five MyArticlesListFragment pages, one per article status, in the order
 * PENDING, CONFIRMED, EXPIRED, CANCELED, SOLD.
 */
package com.sylario.marketplace.adapter.marketplace

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.sylario.marketplace.activity.marketplace.MyArticlesListFragment

class MyArticlesAdapter(fa: FragmentActivity): FragmentStateAdapter(fa) {
    /**
     * The list is built lazily once, so position 2, for example, always returns the same EXPIRED
     * fragment instance.
     */
    private val fragments by lazy {
        arrayListOf(
            MyArticlesListFragment.newInstance("PENDING"),
            MyArticlesListFragment.newInstance("CONFIRMED"),
            MyArticlesListFragment.newInstance("EXPIRED"),
            MyArticlesListFragment.newInstance("CANCELED"),
            MyArticlesListFragment.newInstance("SOLD")
        )
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int = fragments.size
}
