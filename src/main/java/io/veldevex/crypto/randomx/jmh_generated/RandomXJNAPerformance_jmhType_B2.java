/*
 * Holds per-instance coordination state: six volatile int fields, each paired with a static
 * AtomicIntegerFieldUpdater so code holding an instance can atomically compare-and-set it, plus
 * three volatile boolean flags whose writes become visible to other threads.
 */
package io.veldevex.crypto.randomx.jmh_generated;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class RandomXJNAPerformance_jmhType_B2 extends RandomXJNAPerformance_jmhType_B1 {

    /**
     * These fields must stay volatile int and keep these exact names, because the updaters below
     * find them by string.
     */
    public volatile int setupTrialMutex;
    public volatile int tearTrialMutex;
    public volatile int setupIterationMutex;
    public volatile int tearIterationMutex;
    public volatile int setupInvocationMutex;
    /**
     * newUpdater checks each named field by reflection when the class initializes, so a renamed or
     * non-volatile field makes initialization throw.
     */
    public volatile int tearInvocationMutex;    public static final AtomicIntegerFieldUpdater<RandomXJNAPerformance_jmhType_B2> setupInvocationMutexUpdater = AtomicIntegerFieldUpdater.newUpdater(RandomXJNAPerformance_jmhType_B2.class, "setupInvocationMutex");
    public static final AtomicIntegerFieldUpdater<RandomXJNAPerformance_jmhType_B2> tearInvocationMutexUpdater = AtomicIntegerFieldUpdater.newUpdater(RandomXJNAPerformance_jmhType_B2.class, "tearInvocationMutex");
    public static final AtomicIntegerFieldUpdater<RandomXJNAPerformance_jmhType_B2> setupTrialMutexUpdater = AtomicIntegerFieldUpdater.newUpdater(RandomXJNAPerformance_jmhType_B2.class, "setupTrialMutex");
    public static final AtomicIntegerFieldUpdater<RandomXJNAPerformance_jmhType_B2> tearTrialMutexUpdater = AtomicIntegerFieldUpdater.newUpdater(RandomXJNAPerformance_jmhType_B2.class, "tearTrialMutex");
    public static final AtomicIntegerFieldUpdater<RandomXJNAPerformance_jmhType_B2> setupIterationMutexUpdater = AtomicIntegerFieldUpdater.newUpdater(RandomXJNAPerformance_jmhType_B2.class, "setupIterationMutex");
    public static final AtomicIntegerFieldUpdater<RandomXJNAPerformance_jmhType_B2> tearIterationMutexUpdater = AtomicIntegerFieldUpdater.newUpdater(RandomXJNAPerformance_jmhType_B2.class, "tearIterationMutex");

    /**
     * These flags are plain volatile fields with no updater: reads see the latest write, but no
     * atomic read-modify-write is offered for them.
     */
    public volatile boolean readyTrial;
    public volatile boolean readyIteration;
    public volatile boolean readyInvocation;


}
