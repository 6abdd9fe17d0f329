/*
 * Concrete APIResponse with no fields, usable where no payload is parsed.
 */
package com.syretix.android2.api.response;

public class BaseResponse extends APIResponse {


}
