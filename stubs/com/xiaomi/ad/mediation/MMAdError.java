// Stand-in for Xiaomi's ad-mediation SDK: why an ad could not be loaded or shown.
package com.xiaomi.ad.mediation;

public class MMAdError {
    public static final int LOAD_NO_POSITION_ID = -100;

    public int errorCode;
    public String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
