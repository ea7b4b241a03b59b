/*
 * Loads the home screen data into homeState as soon as the view model is built, and offers paged
 * category and episode queries backed by RepositoryMain. getData resets homeState to Invalid
 * before each launch, so observers see a loading state before every result, retries included. The
 * paged flows are cached in viewModelScope, so a new collector reuses pages already loaded until
 * the view model is cleared.
 */
package com.midatra.tv.viewmodels

import app.ads.AdManager
import app.ads.getResult
import android.app.Activity
import android.widget.LinearLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.midatra.tv.models.Channel
import com.midatra.tv.models.Episode
import com.midatra.tv.models.Home
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import paging.LoadResult
import app.repository.AppRequestSupplier
import app.repository.ChannelsRequestSupplier
import app.repository.GetChannelsContinuation
import app.repository.RepositoryMain

class ViewModelHome(
    val repository: RepositoryMain,
    val adsManager: AdManager
) : ViewModel() {
    /**
     * Set only from viewModelScope, which runs on the main thread, so assigning value directly is
     * allowed.
     */
    val homeState: MutableLiveData<LoadResult<Home>> = MutableLiveData(LoadResult.Invalid)
    /**
     * Each call builds a new Pager and cache, so callers should keep the returned flow instead of
     * calling again for every collection.
     */
    fun getCategoryItems(catName: String, isSeries: Boolean): Flow<PagingData<Channel>> {
        // maxSize must be at least pageSize + 2 × prefetchDistance (15 + 2 × 15 = 45 with the
        // default prefetch), or PagingConfig throws; with 100, older pages are dropped once about
        // seven pages are held.
        val pagingConfig = PagingConfig(pageSize = 15, enablePlaceholders = false, maxSize = 100)
        // Passed as the factory, so Pager asks it for a fresh source on each invalidation.
        val pagingSourceFactory = AppRequestSupplier(repository, catName, isSeries)
        // cachedIn comes last so that the cache lives in viewModelScope, after the upstream work
        // has been moved to IO.
        return Pager(config = pagingConfig, pagingSourceFactory = pagingSourceFactory).flow.map { pagingData ->
            pagingData
        }.flowOn(Dispatchers.IO).cachedIn(viewModelScope)
    }


    init {
        getData()
    }

    fun getData() {
        // Set synchronously before the coroutine starts, so a retry shows Invalid at once, even
        // over an earlier failure.
        homeState.value = LoadResult.Invalid
        viewModelScope.launch {
            // Whatever getResult returns for getHome, a failure value included, replaces the
            // Invalid state.
            homeState.value = getResult(repository.context) { repository.getHome() }
        }
    }

    fun attachBanner(activity: Activity, layout: LinearLayout) {
        adsManager.showBanner(activity, layout)
    }

    /**
     * Emits Invalid, then the channels of the category (see GetChannelsContinuation).
     */
    fun getChannels(cat: String): Flow<Any?> = flow { GetChannelsContinuation(repository, cat)(this) }

    /**
     * The episodes of a series, page by page, kept in viewModelScope like getCategoryItems.
     */
    fun getEpisodes(id: Int): Flow<PagingData<Episode>> = Pager(
        config = PagingConfig(pageSize = 15, enablePlaceholders = false, maxSize = 100),
        pagingSourceFactory = ChannelsRequestSupplier(repository, id)
    ).flow.cachedIn(viewModelScope)
}
