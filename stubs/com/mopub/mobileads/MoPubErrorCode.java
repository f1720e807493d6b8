// Stand-in for the ad network's error codes, written for this project from its callers.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
