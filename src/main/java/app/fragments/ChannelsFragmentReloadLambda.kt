package app.fragments

import com.midatra.tv.fragments.ChannelsFragment

class ChannelsFragmentReloadLambda(private val fragment: ChannelsFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.apply {
            // Reloads the fragment's channels every time it is invoked.
            loadData()
        }
    }
}
