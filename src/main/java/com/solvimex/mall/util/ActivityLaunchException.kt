/*
 * Exception that IntentHelper throws when an activity start fails, carrying the failure as its
 * cause.
 */
package com.solvimex.mall.util

class ActivityLaunchException : Exception() {
    companion object
}
