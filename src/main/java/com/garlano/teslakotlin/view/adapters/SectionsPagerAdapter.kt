package com.garlano.teslakotlin.view.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * A FragmentPagerAdapter that returns a fragment corresponding to one of the sections/tabs/pages.
 */
class SectionsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Page positions index this list directly, so page order is insertion order.
     */
    private val fragmentList = ArrayList<Fragment>()

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getItem(position: Int): Fragment {
        // getItem is called to instantiate the fragment for the given page.
        return fragmentList[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // No title
        return null
    }

    /**
     * The count comes from this list, so additions after the adapter is attached need
     * notifyDataSetChanged.
     */
    fun addFragment(fragment: Fragment) {
        fragmentList.add(fragment)
    }
}
