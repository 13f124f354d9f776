package com.raldalin.request;

/**
 * A request that posts its body and returns the server's reply. execute() blocks: run it off the
 * UI thread.
 */
public abstract class BaseRequest {

	public abstract String execute();
}
