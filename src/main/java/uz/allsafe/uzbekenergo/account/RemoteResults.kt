/*
 * Holds the outcome type shared by remote calls: a success flag plus a message to show.
 */
package uz.allsafe.uzbekenergo.account

abstract class RemoteResults {
    class Result(val isSuccess: Boolean, val message: String)
}
