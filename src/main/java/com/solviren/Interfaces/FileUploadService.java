/*
 * Retrofit interface whose verifyAPI form-posts an email field to company/verifyUser and returns a
 * call that yields a VerifyUserApiResponse.
 */
package com.solviren.Interfaces;

import com.solviren.apiresponsemodel.VerifyUserApiResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FileUploadService {

    @FormUrlEncoded
    @POST("company/verifyUser")
    Call<VerifyUserApiResponse> verifyAPI(@Field("email") String email);

}
