/*
 * Response whose success comes only from its success field, false when absent.
 */
package com.alvevex.gymwolf.model;

import com.google.gson.annotations.SerializedName;

public class SaveFcmTokenResponse extends MayBeError {

    @SerializedName("success")
    private boolean success;

    @Override
    public boolean isSuccess() {
        return success;
    }
}
