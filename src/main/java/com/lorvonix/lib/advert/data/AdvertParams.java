/*
 * Request description built through Builder. The constructor takes the builder's position codes
 * and both policies, and a policy stays 0 when its setter is never called.
 */
package com.lorvonix.lib.advert.data;

/**
 * What an ad view asks the ad service for: its ad positions, and how to load and cache them.
 */
public class AdvertParams {

    private final int[] positionCodes;
    private final int loadPolicy;
    private final int cachePolicy;

    private AdvertParams(Builder builder) {
        this.positionCodes = builder.positionCodes;
        this.loadPolicy = builder.loadPolicy;
        this.cachePolicy = builder.cachePolicy;
    }

    public int[] getPositionCodes() {
        return positionCodes;
    }

    public static class Builder {
        private final int[] positionCodes;
        private int loadPolicy;
        private int cachePolicy;

        public Builder(int[] positionCodes) {
            this.positionCodes = positionCodes;
        }

        public Builder setLoadPolicy(int loadPolicy) {
            this.loadPolicy = loadPolicy;
            return this;
        }

        public Builder setCachePolicy(int cachePolicy) {
            this.cachePolicy = cachePolicy;
            return this;
        }

        /**
         * Each call makes a new AdvertParams, but all of them share the builder's positionCodes
         * array, since only the reference is copied.
         */
        public AdvertParams builder() {
            return new AdvertParams(this);
        }
    }
}
