package com.syretix.android2.controller;

/**
 * This interface handles the two possible results of a BusinessController:
 * handleResponse is called on success,
 * and handleError is called with an error code and message on failure.
 */
public interface BusinessResponseHandler<RESPONSE extends BusinessResponse>
{
  void handleResponse (RESPONSE responseData);

  /**
   * Called instead of handleResponse. errCode may be a raw code passed through unchanged.
   */
  void handleError (int errCode, String errMsg);
}
