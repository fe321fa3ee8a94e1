/*
 * Concrete end of the superclass chain; it declares no fields or methods itself.
 */
package io.veldevex.crypto.randomx.jmh_generated;

public class RandomXJNAPerformance_jmhType extends RandomXJNAPerformance_jmhType_B3 {
}
