/*
 * Common base of the linked accounts. It holds the credentials, the last fetch error and the fetch
 * time, and each subclass renders these into a row or detail view.
 */
package uz.allsafe.uzbekenergo.model

import android.view.View
import java.io.Serializable

/**
 * A linked account as stored under the user's node. updatedAt is the epoch millis at which the
 * object was made, that is, of the fetch that made it.
 */
abstract class BaseAccount : Serializable {
    var id: String? = null
    var type: String? = null
    var login: String? = null
    var password: String? = null
    var error: String? = null
    var updatedAt: Long = System.currentTimeMillis()

    abstract fun fillView(view: View, compact: Boolean, loading: Boolean)
}
