/*
 * Process-wide holder for the current order, its channel info and its items. The instance is
 * created on the first call to getInstance. The setters ignore null, so a value stays until a
 * non-null one replaces it.
 */
package com.fentenix.alpha.pay.order;

import com.fentenix.alpha.pay.net.bean.model.OrderInfo;
import com.fentenix.alpha.pay.net.bean.model.OrderItem;
import com.fentenix.alpha.pay.net.bean.model.PayOrder;

import java.util.ArrayList;

public class OrderManager {
    private static OrderManager instance;

    private PayOrder payOrder;
    private OrderInfo channelInfo;
    private ArrayList items;

    public static OrderManager getInstance() {
        if (instance == null) {
            instance = new OrderManager();
        }
        return instance;
    }

    public void setPayOrder(PayOrder payOrder){
        if (payOrder != null) {
            this.payOrder = payOrder;
        }
    }

    public void setChannelInfo(OrderInfo info){
        if (info != null) {
            this.channelInfo = info;
        }
    }

    /**
     * A null array keeps the old list. Otherwise the list is reused and cleared, or created, then
     * filled in array order, so an empty array leaves an empty list.
     */
    public void setItems(OrderItem[] items) {
        if (items == null) return;
        if (this.items != null){
            this.items.clear();
        } else {
            this.items = new ArrayList();
        }
        for (int i = 0; i < items.length; i++){
            OrderItem item = items[i];
            this.items.add(item);
        }
    }

    public String getChannelName(){
        // This returns an empty string until setChannelInfo has received a non-null value.
        return channelInfo == null ? "" : channelInfo.channelName;
    }
}
