/*
 * Turns a comma-separated list of numbers into a list of Integers, each multiplied by 100 and
 * sorted ascending, and records the smallest and largest entries in min and max. Null or empty
 * input leaves the list empty and both bounds at 0.
 */
package com.fentenix.alpha.rate;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 限额列表
 */
public class RateList implements Serializable {
    private List values = new ArrayList();
    // 限额的最大值
    private int max;
    // 限额的最小值
    private int min;

    public RateList(String rateString) {
        parse(rateString);
    }

    /**
     * 解析限额列表
     * @param rateString  以逗号分隔的限额字符串，如20,30,40,50
     */
    private void parse(String rateString) {
        if (TextUtils.isEmpty(rateString)) {
            return;
        }
        String[] datas = rateString.split(",");
        if (datas == null) {
            return;
        }

        List<String> strList = new ArrayList<String>();
        Collections.addAll(strList, datas);
        for (String sRate : strList) {
            // Example: "20,30" adds 2000 and 3000. Integer.valueOf does not trim, so an item such
            // as " 30" or a non-number throws NumberFormatException.
            int iRate = Integer.valueOf(sRate) * 100;
            values.add(iRate);
        }

        // 找出最大值和最小值
        if (values != null && values.size() > 0) {
            // After sorting ascending, the first and last entries equal min and max.
            Collections.sort(values);
            max = (Integer) Collections.max(values);
            min = (Integer) Collections.min(values);
        }
    }
}
