// Stand-in for the ad SDK's AdRequest, which no registry here serves. No ad network is asked, so
// a request carries nothing: the test devices that the app names are accepted and not used.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
