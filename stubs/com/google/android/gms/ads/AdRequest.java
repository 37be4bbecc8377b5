// Stand-in for the Google Mobile Ads SDK (play-services-ads is served by no registry here).
// There is no ad network: a load fills with an empty ad, later on the main looper.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {

    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    /** Stand-in only, for tests: while set, every load fails with ERROR_CODE_NO_FILL. */
    public static boolean noFill = false;

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    /** The ad that a load reports to: its listener is read when the report runs. */
    interface Ad {
        AdListener listener();

        void filled();
    }

    void load(final Ad ad) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = ad.listener();
            if (noFill) {
                if (listener != null) listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                return;
            }
            ad.filled();
            if (listener != null) listener.onAdLoaded();
        });
    }
}
