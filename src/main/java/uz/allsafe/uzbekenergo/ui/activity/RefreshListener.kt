package uz.allsafe.uzbekenergo.ui.activity

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Stateless singleton, so one instance can serve every screen that registers it.
 */
internal object RefreshListener : SwipeRefreshLayout.OnRefreshListener {

	override fun onRefresh() {
		// Nothing is done on refresh
	}
}
