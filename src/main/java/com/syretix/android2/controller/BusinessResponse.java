package com.syretix.android2.controller;

/**
 * Every handled response should extend this class.
 */
public class BusinessResponse {
}
