package com.fentenix.alpha.pay.net.bean.model;

import java.io.Serializable;

/**
 * One item of an order (kept by OrderManager).
 */
public class OrderItem implements Serializable {
}
