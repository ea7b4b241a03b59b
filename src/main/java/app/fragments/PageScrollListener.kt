/*
 * Restarts the home fragment's auto-scroll on every page scroll event.
 */
package app.fragments

import androidx.viewpager2.widget.ViewPager2
import com.midatra.tv.fragments.HomeFragment

class PageScrollListener(private val fragment: HomeFragment) : ViewPager2.OnPageChangeCallback() {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        fragment.run {
            // The stored job is cancelled first so the old auto-scroll does not run alongside the
            // new one.
            autoScrollJob?.cancel()
            autoScrollJob = startAutoScroll()
        }
    }

}
