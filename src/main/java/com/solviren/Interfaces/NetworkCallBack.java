/*
 * Reports a network result: a response object on success, or a failure string.
 */
package com.solviren.Interfaces;

public interface NetworkCallBack {
 void onSuccess(Object response);
 void onFailure(String result);
}
