/*
 * Verifies an email address against the server through FileUploadService and reports through a
 * NetworkCallBack. The work is submitted to a shared thread pool, where the Retrofit call is only
 * enqueued, so the result arrives later on Retrofit's callback. Worker itself is a lazily created
 * singleton.
 */
package com.solviren.network;

import android.content.Context;

import com.solviren.Interfaces.NetworkCallBack;
import com.solviren.apiresponsemodel.VerifyUserApiResponse;
import com.solviren.common.AppLogger;
import com.solviren.common.L;
import com.solviren.multithreading.ThreadPool;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Worker {

    static Worker worker;

    public static Worker getInstance() {
        if (worker == null)
            worker = new Worker();

        return worker;
    }

    public void checkEmailIDforCompanyLicense(String email, Context context, NetworkCallBack callBack) {

        // The pool thread only builds and enqueues the request; the network call runs
        // asynchronously after this lambda returns.
        ThreadPool.pool.execute(() -> {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("emailid", email);
                NetworkUtils.getInstance().getFileUploadService().verifyAPI(email).enqueue(new Callback<VerifyUserApiResponse>() {
                    @Override
                    public void onResponse(Call<VerifyUserApiResponse> call, Response<VerifyUserApiResponse> response) {
                        // Only HTTP 200 counts as success; any other status reports an empty
                        // failure message.
                        if (response.code() == 200) {
                            callBack.onSuccess(response.body());
                        } else {
                            callBack.onFailure("");
                        }
                    }

                    @Override
                    public void onFailure(Call<VerifyUserApiResponse> call, Throwable t) {
                        // The network error text is shown only when logging is enabled, while the
                        // caller always gets an empty message.
                        if (AppLogger.ENABLE_LOG) {
                            L.ok(context, t.getMessage());
                        }
                        callBack.onFailure("");
                    }
                });
            } catch (Exception e) {
                // Errors while building or enqueueing the request report "Error Occurred", unlike
                // the empty message used for network and status failures.
                callBack.onFailure("Error Occurred");
            }
        });
    }

}
