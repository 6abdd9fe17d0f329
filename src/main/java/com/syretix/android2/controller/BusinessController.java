/*
 * Runs one request cycle per start call. The earlier API calls in requests are cancelled and
 * cleared, the handler is replaced, and the subclass's execute issues new work whose outcome goes
 * through onSuccess or onError. After cancel, those two methods drop results, so a late response
 * does not reach the handler.
 */
package com.syretix.android2.controller;

import com.syretix.android2.api.CallAPI;

import java.util.ArrayList;

/**
 * Every controller being implementing need to extends this class.
 * This class provides basic implementation method.
 *
 */
public abstract class BusinessController<RESPONSE extends BusinessResponse> {
    protected boolean isCancelled = false;
    /**
     * Calls listed here get cancel(true), and the list is emptied on both start and cancel.
     */
    protected ArrayList<CallAPI> requests = new ArrayList<CallAPI>();
    protected BusinessResponseHandler<RESPONSE> responseHandler;

    public void start(BusinessResponseHandler<RESPONSE> responseHandler){
        // Reset first, so a controller cancelled earlier can be started again.
        isCancelled = false;
        this.responseHandler = responseHandler;
        stopPreviousRequests();
        execute();
    }

    protected abstract void execute();

    public void cancel(){
        isCancelled = true;
        stopPreviousRequests();
    }

    protected void onError(int err, String errMsg){
        if(!isCancelled && responseHandler!=null){
            responseHandler.handleError(err, errMsg);
        }
    }

    /**
     * Raw codes 21 to 24 become INVALID_NETWORK (7). Other codes pass through unchanged, so 501
     * stays 501. A null argument throws.
     */
    protected int getErrorCode(Long errorCode){

        int errCode = errorCode.intValue();
        switch (errCode){
            case 21:
            case 22:
            case 23:
            case 24:
                return BusinessError.INVALID_NETWORK;
        }

        return errCode;
    }

    protected void onSuccess(RESPONSE result){
        if(!isCancelled && responseHandler!=null){
            responseHandler.handleResponse(result);
        }
    }

    private void stopPreviousRequests() {
        for(CallAPI oldRequest : requests){
            oldRequest.cancel(true);
        }
        requests.clear();
    }
}
