// Stand-in for the Google Mobile Ads SDK's AdRequest: an empty request; the stand-in loaders ignore it.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
