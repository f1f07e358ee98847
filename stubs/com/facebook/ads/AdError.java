// Stand-in written for this project (not the vendor's code): the error given to a listener when an
// ad cannot be loaded.
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
