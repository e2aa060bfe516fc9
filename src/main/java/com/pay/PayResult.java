package com.pay;

import java.util.Map;

/**
 * The result of an Alipay payment (PayTask.payV2), read from its map: resultStatus ("9000" when
 * the payment succeeded) and result.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
