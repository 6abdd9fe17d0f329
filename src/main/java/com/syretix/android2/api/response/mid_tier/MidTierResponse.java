/*
 * Empty base type marking responses from the mid-tier service.
 */
package com.syretix.android2.api.response.mid_tier;

import com.syretix.android2.api.response.APIResponse;

public class MidTierResponse extends APIResponse{
}
