/*
 * Empty abstract root that every response type, and APIResponseHandler's bound, requires.
 */
package com.syretix.android2.api.response;

abstract public class APIResponse {

}
