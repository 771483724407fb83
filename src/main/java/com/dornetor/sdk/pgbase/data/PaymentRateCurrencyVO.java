/*
 * Reads a currency code, a rate and a message, along with the base result fields, from a JSON
 * response. Each value is kept as a raw string. Malformed JSON is logged and the fields stay null.
 */
package com.dornetor.sdk.pgbase.data;

import com.dornetor.sdk.pgbase.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class PaymentRateCurrencyVO extends BaseResultVO {
    
    private String currency;
    private String rate;
    private String msg;
    
    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
    
    public static PaymentRateCurrencyVO fromJson(String jsonStr) {
        PaymentRateCurrencyVO vo = new PaymentRateCurrencyVO();
        try {
            JSONObject json = new JSONObject(jsonStr);
            vo.fromJSON(json);
            vo.msg = json.optString("message");
            vo.currency = json.optString("currency");
            // rate is not parsed as a number, so callers must convert it. An absent key gives an
            // empty string rather than null.
            vo.rate = json.optString("rate");
        } catch (JSONException e) {
            LogUtils.e("", "", e);
        }
        return vo;
    }
}
