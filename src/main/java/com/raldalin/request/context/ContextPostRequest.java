/*
 * Posts to RequestConfig.contextUrl a body that RequestConfig.buildBody makes from the context
 * with an empty parameter string. getUrl logs the URL at error level on each call, and subclasses
 * may override getUrl or buildBody.
 */
package com.raldalin.request.context;

import android.content.Context;
import android.util.Log;

import com.raldalin.request.BaseRequest;
import com.raldalin.request.RequestConfig;
import com.raldalin.util.HttpUtil;

public class ContextPostRequest extends BaseRequest {

	private Context context;

	public ContextPostRequest(Context context) {
		this.context = context;
	}

	@Override
	public String execute() {
		return HttpUtil.sendPost(getUrl(), buildBody());
	}

	protected String getUrl() {
		Log.e("requestUrl:", RequestConfig.contextUrl);
		return RequestConfig.contextUrl;
	}

	protected String buildBody() {
		return RequestConfig.buildBody(context, "");
	}
}
