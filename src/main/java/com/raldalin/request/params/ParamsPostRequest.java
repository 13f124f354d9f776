/*
 * Posts the session key, user id and level to RequestConfig.paramsUrl, with the body built by
 * RequestConfig.buildBody from the context and the parameter string below.
 */
package com.raldalin.request.params;

import android.content.Context;

import com.raldalin.ads.KeyTable;
import com.raldalin.request.BaseRequest;
import com.raldalin.request.RequestConfig;
import com.raldalin.util.HttpUtil;

public class ParamsPostRequest extends BaseRequest {
    private Context context;
    private String sessionKey;
    private int userId = 0;
    private int level = 0;

    public ParamsPostRequest(Context context, String sessionKey, int userId, int level) {
        this.context = context;
        this.sessionKey = sessionKey;
        this.userId = userId;
        this.level = level;
    }

    @Override
    public String execute() {
        return HttpUtil.sendPost(getUrl(), buildBody());
    }

    protected String getUrl() {
        return RequestConfig.paramsUrl;
    }

    protected String buildBody() {
        return RequestConfig.buildBody(context, buildParams());
    }

    /**
     * Joins three name-value pairs, each name and separator taken from KeyTable by key number,
     * with another KeyTable entry between pairs; the ints appear as decimal text and a null
     * sessionKey as "null".
     */
    private String buildParams() {
        return KeyTable.get(655362) + KeyTable.get(655361) + sessionKey + KeyTable.get(655360) +
                KeyTable.get(655363) + KeyTable.get(655361) + userId + KeyTable.get(655360) +
                KeyTable.get(655364) + KeyTable.get(655361) + level;
    }
}
