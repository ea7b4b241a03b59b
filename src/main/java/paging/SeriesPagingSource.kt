/*
 * Paging source that loads a series' episodes from MainApi page by page, using 1-based keys and a
 * next key driven by hnp.
 */
package paging

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.api.MainApi
import com.midatra.tv.models.Episode
import com.midatra.tv.models.SeriesData

class SeriesPagingSource(private val clientMain: MainApi, private val seriesId: Int) :
    PagingSource<Int, Episode>() {

    override fun getRefreshKey(state: PagingState<Int, Episode>): Int? {
        return null
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Episode> {
        val page = params.key ?: 1
        return try {
            // Logs the series id and page for each load attempt.
            Log.d("lorin", "load: $seriesId $page")
            val doc: SeriesData = clientMain.getEpisodes(seriesId, page)

            // Page 1 with hnp false gets null for both prev and next, so paging stops after one
            // page.
            LoadResult.Page(
                data = doc.cat,
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (doc.hnp) page + 1 else null
            )
        } catch (e: Exception) {
            // Failures become LoadResult.Error, so the pager reports the error instead of
            // crashing.
            e.printStackTrace()
            LoadResult.Error(e)
        }
    }

}
