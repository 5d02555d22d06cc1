/*
 * Holds one meter reading: a millisecond timestamp and its count.
 */
package uz.allsafe.uzbekenergo.model

import java.io.Serializable

data class EnergyStat(
    var date: Long = 0,
    var count: Int = 0
) :
    Serializable
