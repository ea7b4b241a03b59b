package app.fragments

import com.midatra.tv.fragments.ChannelsFragment

class ChannelsFragmentReloadLambda(private val fragment: ChannelsFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.apply {
            // Reloads through the fragment's view model every time it is invoked.
            viewModel.loadData()
        }
    }
}
