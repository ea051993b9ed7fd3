// Stand-in name for SwipeRefreshLayout.OnRefreshListener as the files implement it: a file may override
// onRefresh or, under its other name, refreshData (onRefresh hands on to it).
package refresh

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

interface RefreshListener : SwipeRefreshLayout.OnRefreshListener {
    fun refreshData() {}

    override fun onRefresh() = refreshData()
}
