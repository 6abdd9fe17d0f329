/*
 * Takes CallAPI's scheme, host, base path and login from an Environment returned by the subclass.
 * Without one, host and path become null, while scheme, username and password keep CallAPI's
 * defaults. The port is not overridden, so it stays out of the URL.
 */
package com.syretix.android2.api;

import com.syretix.android2.api.response.APIResponse;

public abstract class CallAPIWithEnvironment<RESPONSE extends APIResponse> extends CallAPI<RESPONSE> {

    @Override
    protected String getServiceSchema() {
        return getEnvironment() == null ? super.getServiceSchema() : getEnvironment().getServiceSchema();
    }

    @Override
    protected String getServiceHost() {
        return getEnvironment() == null ? null : getEnvironment().getServiceHost();
    }

    @Override
    protected String getServiceHostPath() {
        return getEnvironment() == null ? null : getEnvironment().getServiceBasePath();
    }

    @Override
    protected String getUsername() {
        return getEnvironment() == null ? super.getUsername() : getEnvironment().getAccount();
    }

    @Override
    protected String getPassword() {
        return getEnvironment() == null ? super.getPassword() : getEnvironment().getPassword();
    }
    
    /**
     * Called afresh by each getter, up to twice per getter.
     */
    protected abstract Environment getEnvironment();
    
    /**
     * Version and key are not read by CallAPI; they are available to subclasses and are null
     * without an environment.
     */
    protected String getVersion() {
        return getEnvironment() == null ? null : getEnvironment().getVersion();
    }
    
    protected String getKey() {
        return getEnvironment() == null ? null : getEnvironment().getKey();
    }
}
