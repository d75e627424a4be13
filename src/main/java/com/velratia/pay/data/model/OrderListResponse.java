/*
 * Holds a list of Order objects with a separate integer total; the getter and setter pass the list
 * reference through unchanged.
 */
package com.velratia.pay.data.model;

import java.util.List;

public class OrderListResponse {
    
    private List<Order> list;          // 订单列表
    private int total;                 // 总数
    
    // Getters and Setters
    public List<Order> getList() {
        return list;
    }

    public void setList(List<Order> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
