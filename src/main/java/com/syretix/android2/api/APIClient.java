/*
 * Keeps the API identity values (browser agent, visitor id, session id and client IP) in one
 * lazily created shared instance, plus a release flag. Reading the session id renews it when it is
 * empty or older than SESSION_LIFT_TIME. Setting an id restarts that clock.
 */
package com.syretix.android2.api;

import com.syretix.android2.api.utils.ApiUtils;

import java.util.Date;
import java.util.UUID;

public class APIClient {
    private static final String BROWSER_AGENT_FORMAT = "(\"Android Search App %s\"?)";

    /**
     * 30 * 60 * 1000 = 1,800,000 ms, so a session lasts 30 minutes.
     */
    private static final long SESSION_LIFT_TIME = 30 * 60 * 1000;

    private static APIClient instance;

    private static boolean isRelease = false;

    private String apiBrowserAgent = "";
    private String apiVisitorId = "";
    private String apiSessionId = "";
    private String apiClientIp = "127.0.0.1";

    /**
     * Epoch milliseconds of the last setApiSessionId call. Only that setter updates it, so reading
     * the id does not extend a session.
     */
    long sessionLastActivityTime = 0;

    private APIClient() {

    }

    public static APIClient getInstance() {
        if (instance == null) {
            instance = new APIClient();
        }
        return instance;
    }

    public void setRelease(boolean release) {
        this.isRelease = release;
    }

    public boolean isRelease() {
        return this.isRelease;
    }

    /**
     * @return the API browserAgent
     */
    public String getApiBrowserAgent() {
        // Joins the formatted agent and the visitor id with a space; while both are still empty
        // the result is a single space.
        return String.format("%s %s", apiBrowserAgent, apiVisitorId);
    }

    /**
     * @param model the apiBrowserAgent to set
     */
    public void setApiBrowserAgent(String model) {
        this.apiBrowserAgent =String.format(BROWSER_AGENT_FORMAT, model);
    }

    public String getApiVisitorId() {
        return apiVisitorId;
    }

    public void setApiVisitorId(String apiVisitorId) {
        this.apiVisitorId = apiVisitorId;
    }

    public String getApiSessionId() {
        long now = new Date().getTime();
        // Example: an id set at t=0 and read at t=1,800,001 ms is replaced by a random UUID, which
        // also resets the timestamp.
        if (ApiUtils.isEmpty(apiSessionId) || (now - sessionLastActivityTime) > SESSION_LIFT_TIME) {
            //renew the session
            setApiSessionId(UUID.randomUUID().toString());
        }
        return apiSessionId;
    }

    /**
     *
     * @return
     *                  milliseconds
     */
    public long getLatestActivityTime() {
        return sessionLastActivityTime;
    }

    public void setApiSessionId(String apiSessionId) {
        this.apiSessionId = apiSessionId;
        sessionLastActivityTime = new Date().getTime();
    }

    public String getApiClientIp() {
        return apiClientIp;
    }

    public void setApiClientIp(String apiClientIp) {
        this.apiClientIp = apiClientIp;
    }
}
