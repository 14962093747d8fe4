// Stand-in for Google Mobile Ads' video controller of a native ad: no ad has video content here.
package com.google.android.gms.ads;

public class VideoController {
    /** No video ever plays, so the callbacks are never called. */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public boolean hasVideoContent() {
        return false;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
