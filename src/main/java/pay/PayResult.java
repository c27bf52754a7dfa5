/*
 * Parses a payment result string by splitting it on ";" and keeping the value inside the braces of
 * each key={value} part. Fields stay null when their part is missing, and isSuccess and isCanceled
 * only compare the status string.
 */
package pay;

import android.text.TextUtils;

/**
 * The result string of an Alipay payment, "resultStatus={..};memo={..};result={..}", split into its
 * parts. 9000 is paid, 6001 cancelled by the user; anything else did not pay.
 */
public class PayResult {
    private String resultStatus;
    private String memo;
    private String result;

    public PayResult(String raw) {
        // A null or empty string leaves all three fields null, so both checks return false.
        if (TextUtils.isEmpty(raw)) {
            return;
        }
        for (String part : raw.split(";")) {
            int open = part.indexOf("={");
            // Parts lacking "={" or a closing brace are skipped; a value holding ";" is split and
            // then dropped this way.
            if (open < 0 || !part.endsWith("}")) {
                continue;
            }
            String key = part.substring(0, open).trim();
            // For "memo={ok}" open is 4, so the value is the substring from 6 to 8, giving "ok".
            String value = part.substring(open + 2, part.length() - 1);
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("memo")) {
                memo = value;
            } else if (key.equals("result")) {
                result = value;
            }
        }
    }

    public boolean isSuccess() {
        // TextUtils.equals handles a null status, which gives false.
        return TextUtils.equals(resultStatus, "9000");
    }

    public boolean isCanceled() {
        return TextUtils.equals(resultStatus, "6001");
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
