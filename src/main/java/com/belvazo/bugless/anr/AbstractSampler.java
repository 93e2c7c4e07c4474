/*
 * Base for samplers; stores the sampling interval, and subclasses implement doSample.
 */
package com.belvazo.bugless.anr;

abstract class AbstractSampler {

    protected long mSampleInterval;

    public AbstractSampler(long sampleInterval) {
        mSampleInterval = sampleInterval;
    }

    abstract void doSample();

}
