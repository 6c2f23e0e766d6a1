/*
 * Stand-in for the Yeahka 收银通 SDK result handler (not served by any registry): receives the answer
 * SytApi.handleAction decodes from the 收银通 app's result broadcast.
 */
package com.yeahka.shouyintong.sdk;

import com.yeahka.shouyintong.sdk.action.base.BaseResp;

public interface ISytEventHandler {
    void onResponse(BaseResp resp);
}
