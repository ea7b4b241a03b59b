/*
 * Fetches the app data from RepositoryMain once, when the view model is created, and publishes the
 * result in appDataState.
 */
package com.midatra.tv.viewmodels

import app.ads.AdManager
import app.ads.getResult
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.midatra.tv.models.AppData
import kotlinx.coroutines.launch
import paging.LoadResult
import app.repository.RepositoryMain

class ViewModelSplash(
    val repository: RepositoryMain,
    val adsManager: AdManager
) : ViewModel() {
    /**
     * Has no initial value, so it stays null until the load sets it, unlike the Invalid start used
     * in the other view models.
     */
    val appDataState = MutableLiveData<LoadResult<AppData>>()

    init {
        viewModelScope.launch {
            appDataState.value = getResult(repository.context) { repository.getApp() }
        }
    }
}
