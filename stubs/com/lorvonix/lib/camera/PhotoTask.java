package com.lorvonix.lib.camera;

/**
 * Stand-in for the host camera library's photo request: the size of the picture to take.
 */
public class PhotoTask {

    final int width;
    final int height;

    private PhotoTask(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static class Builder {
        private int width = 1280;
        private int height = 960;

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public PhotoTask build() {
            return new PhotoTask(width, height);
        }
    }
}
