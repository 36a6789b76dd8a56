/*
 * Exposes the code, msg and data fields inherited from HttpResult through getters, with data typed
 * as UpdateEntity.
 */
package com.ralmerex.argun_en.app_modules;

import com.xq.xqlib.bt.bean.HttpResult;
import com.xq.xqlib.bt.bean.UpdateEntity;

/**
 * Description : 版本检查结果: {code, msg, data}
 */
public class VersionBean extends HttpResult<UpdateEntity> {

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public UpdateEntity getData() {
        return data;
    }
}
