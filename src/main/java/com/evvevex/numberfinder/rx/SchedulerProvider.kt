/*
 * Contract for supplying computation, IO and UI-thread schedulers.
 */
package com.evvevex.numberfinder.rx

import io.reactivex.Scheduler

interface SchedulerProvider {
    fun computation(): Scheduler
    fun io(): Scheduler
    fun ui(): Scheduler
}
