/*
 * Sorts a limit string into one of three shapes and builds only the matching holder, leaving the
 * other two null, as all three stay for empty input.
 */
package com.fentenix.alpha.rate;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 限额解析结果：以逗号分隔的为限额列表（20,30,40），数字-数字为限额范围（21-89），其余带 '-' 的为限额值
 */
public class RateParseResult implements Serializable {
    private RateList rateList;
    private RateRange rateRange;
    private RateLimit rateLimit;

    void parse(String rateString) {
        if (TextUtils.isEmpty(rateString)) {
            return;
        }
        // A comma always means a list, even with hyphens; "50" with no hyphen is a list too.
        if (rateString.indexOf(',') >= 0 || rateString.indexOf('-') < 0) {
            rateList = new RateList(rateString);
        } else if (rateString.matches("\\d+-\\d+")) {
            rateRange = new RateRange(rateString);
        } else {
            rateLimit = new RateLimit(rateString);
        }
    }
}
