/*
 * Holds the player screen state: the slug and type read from the saved state select what getData
 * fetches from RepositoryPlayer into playerState. The other vars keep player settings such as
 * resize mode, fullscreen and playback position in the view model, so they outlast configuration
 * changes.
 */
package com.midatra.tv.viewmodels

import app.ads.AdManager
import app.ads.getResult
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.midatra.tv.models.PlayerChannel
import kotlinx.coroutines.launch
import paging.LoadResult
import app.repository.RepositoryPlayer

class ViewModelPlayer(
    val repository: RepositoryPlayer,
    val adsManager: AdManager,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Both keys must be present in the saved state; if either is missing, !! throws while the view
     * model is being built.
     */
    var slug: String = savedStateHandle.get<String>("slug")!!
    var type: Int = (savedStateHandle.get<Int>("type")!!)
    val playerState: MutableLiveData<LoadResult<PlayerChannel>> = MutableLiveData(LoadResult.Invalid)
    var link: String? = null
    var resizeModeIndex: Int = 0
    var isFullScreen: Boolean = false
    var hasLoaded = false
    var playbackPosition = 0L
    /**
     * Read by PlayerTouchListener: a locked player ignores taps and drags; drags reach the motion
     * layout only while dragEnabled.
     */
    @JvmField var locked = false
    @JvmField var dragEnabled = true


    init {
        getData()
    }

    fun getData() {
        // Cleared before reloading, so a flag set for an earlier result does not carry over.
        hasLoaded = false
        playerState.value = LoadResult.Invalid
        viewModelScope.launch {
            // Reads slug and type when the coroutine runs; because they are vars, changing them
            // and calling getData loads another item.
            playerState.value = getResult(repository.context) { repository.getPlayerData(type, slug) }
        }
    }
}
