package com.solviren.apiresponsemodel;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the company licence check (company/verifyUser): whether the email has a company
 * licence, and which one (business, light, noads, free or trial).
 */
public class VerifyUserApiResponse {

    /**
     * Gson leaves success false and licence null when their keys are missing from the answer.
     */
    @SerializedName("success")
    private boolean success;

    @SerializedName("licence")
    private String licence;

    public boolean isSuccess() {
        return success;
    }

    public String getLicence() {
        return licence;
    }
}
