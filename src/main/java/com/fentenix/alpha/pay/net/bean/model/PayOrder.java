package com.fentenix.alpha.pay.net.bean.model;

import java.io.Serializable;

/**
 * The paid order as the query reply gives it (kept by OrderManager).
 */
public class PayOrder implements Serializable {
}
