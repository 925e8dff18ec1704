/* Stand-in for AppLovin MAX's MaxError (the ad SDK is not served here). */
package com.applovin.mediation;

/**
 * Message only; the real MaxError also has a code.
 */
public class MaxError {
    private final String message;

    public MaxError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
