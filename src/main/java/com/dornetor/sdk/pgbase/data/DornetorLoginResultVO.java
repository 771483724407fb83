/*
 * Typed factory for a login response: all fields come from BaseAuthResultVO.fromJSON, so this
 * class adds no parsing of its own. Malformed JSON is logged and an unfilled object is returned.
 */
package com.dornetor.sdk.pgbase.data;

import com.dornetor.sdk.pgbase.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class DornetorLoginResultVO extends BaseAuthResultVO {

    public static DornetorLoginResultVO fromJson(String jsonStr) {
        DornetorLoginResultVO vo = new DornetorLoginResultVO();
        try {
            JSONObject json = new JSONObject(jsonStr);
            vo.fromJSON(json);
        } catch (JSONException e) {
            LogUtils.e("", "", e);
        }
        return vo;
    }
}
