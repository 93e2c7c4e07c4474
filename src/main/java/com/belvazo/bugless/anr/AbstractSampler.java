package com.belvazo.bugless.anr;

abstract class AbstractSampler {

    protected long mSampleInterval;

    public AbstractSampler(long sampleInterval) {
    }

    abstract void doSample();

}
