/*
 * Paging 3 source that fetches one category's channels from MainApi, one page per load.
 */
package paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.api.MainApi
import com.midatra.tv.models.CatData
import com.midatra.tv.models.Channel

class CatPagingSource(
    private val clientMain: MainApi,
    private val cat: String,
    private val isSeries: Boolean
) :
    PagingSource<Int, Channel>() {

    /**
     * A null refresh key makes a refresh start again from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, Channel>): Int? {
        return null
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Channel> {
        return try {
            // Pages are 1-based, and the first load has no key.
            val page = params.key ?: 1
            // isSeries selects the series category endpoint; otherwise movies are loaded.
            val doc: CatData = if (isSeries)
                clientMain.getSeriesCategory(cat, page)
            else
                clientMain.getMovieCategory(cat, page)

            // hnp decides the next key. For example, page 3 with hnp true gives prev 2 and next 4,
            // while page 1 never has a previous key.
            LoadResult.Page(
                data = doc.cat,
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (doc.hnp) page + 1 else null
            )
        } catch (e: Exception) {
            // Any exception is printed and returned as an error result, so the pager reports the
            // failure instead of crashing.
            e.printStackTrace()
            LoadResult.Error(e)
        }
    }

}
