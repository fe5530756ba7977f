/*
 * Holds one recharge option: an amount and a reduction amount. Gson maps the JSON keys buyCount
 * and discountNumber onto price and priceReduce. These are the same key names that DisCountData
 * uses as field names.
 */
package com.easemob.xxdd.model.data;

import com.google.gson.annotations.SerializedName;

public class ReChargeBean {
    /**
     * 充值金额
     */
    @SerializedName("buyCount")
    private int price;

    /**
     * 优惠金额
     */
    @SerializedName("discountNumber")
    private int priceReduce;

    public ReChargeBean(int price, int priceReduce) {
        this.price = price;
        this.priceReduce = priceReduce;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPriceReduce() {
        return priceReduce;
    }

    public void setPriceReduce(int priceReduce) {
        this.priceReduce = priceReduce;
    }
}
