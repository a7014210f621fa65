/*
 * Signals success or failure of an operation, carrying no data.
 */
package com.solviren.Interfaces;

public interface NetworkCallBackSingle {

 void onSuccess();
 void onFailure();
}
