/*
 * Stand-in for the Huawei HMS agent's pay signature helper (not served by any registry). It checks a pay
 * result as Huawei Pay signs it: the non-empty fields other than sign, sorted by name and joined as
 * key=value&..., verified with SHA256WithRSA against the Base64 public key.
 */
package com.huawei.android.hms.agent.pay;

import android.util.Base64;

import com.huawei.hms.support.api.pay.PayResultInfo;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;
import java.util.TreeMap;

public class PaySignUtil {

    public static boolean checkSign(PayResultInfo payInfo, String pubKey) {
        if (payInfo == null || payInfo.getSign() == null || pubKey == null) {
            return false;
        }
        Map<String, String> fields = new TreeMap<String, String>();
        fields.put("returnCode", String.valueOf(payInfo.getReturnCode()));
        fields.put("userName", payInfo.getUserName());
        fields.put("orderID", payInfo.getOrderID());
        fields.put("amount", payInfo.getAmount());
        fields.put("errMsg", payInfo.getErrMsg());
        fields.put("time", payInfo.getTime());
        fields.put("requestId", payInfo.getRequestId());
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (field.getValue() == null || field.getValue().length() == 0) {
                continue;
            }
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(field.getKey()).append('=').append(field.getValue());
        }
        try {
            byte[] keyBytes = Base64.decode(pubKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initVerify(key);
            signature.update(content.toString().getBytes("UTF-8"));
            return signature.verify(Base64.decode(payInfo.getSign(), Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
