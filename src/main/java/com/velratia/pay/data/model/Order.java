/*
 * Represents one payment order and derives what the order screens show from its numeric status and
 * pay-type codes. The status code selects a string resource id, a background drawable id, a colour
 * resource id and a short status word. Each of these comes from its own switch with its own
 * fallback, so a new status code must be added to all four switches to display consistently.
 * Several getters return the same field under a second name, such as getId for orderNo and
 * getPrice for payAmount.
 */
package com.velratia.pay.data.model;

import com.velratia.pay.R;

import java.io.Serializable;

public class Order implements Serializable {
    
    private String orderNo;                // 订单编号
    private int userId;                    // 用户ID
    private long goodsId;                  // 商品ID
    private String goodsName;              // 商品名称
    private int goodsType;                 // 商品类型（300=畅听）
    private double orderAmount;            // 订单金额
    private double payAmount;              // 支付金额
    private int payType;                   // 支付类型（10=微信, 20=支付宝）
    private int orderStatus;               // 订单状态（10=待支付, 11=支付中, 12=已支付, 13=失败, 14=已取消, 15=已关闭, 16=已退款）
    private String externalAgreementNo;    // 自动续费协议号
    private String createTime;             // 创建时间
    private String remark;                 // 备注
    
    /**
     * Copies every argument straight into its field with no validation; null strings are kept as
     * null.
     */
    public Order(String orderNo, int userId, long goodsId, String goodsName, 
                 int goodsType, double orderAmount, double payAmount, int payType, 
                 int orderStatus, String externalAgreementNo, String createTime, String remark) {
        this.orderNo = orderNo;
        this.userId = userId;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.goodsType = goodsType;
        this.orderAmount = orderAmount;
        this.payAmount = payAmount;
        this.payType = payType;
        this.orderStatus = orderStatus;
        this.externalAgreementNo = externalAgreementNo;
        this.createTime = createTime;
        this.remark = remark;
    }
    
    public String getId() {
        return orderNo;
    }
    
    /**
     * 获取状态文本
     */
    public int getStatusText() {
        // Returns an R.string id, not text, so the caller resolves it with a Context; codes
        // outside 10 to 16 map to the unknown-status string.
        switch (orderStatus) {
            case 10: return R.string.pay_txt_order_status_pending;
            case 11: return R.string.pay_txt_order_status_paying;
            case 12: return R.string.pay_txt_order_status_paid;
            case 13: return R.string.pay_txt_order_status_failed;
            case 14: return R.string.pay_txt_order_status_cancelled;
            case 15: return R.string.pay_txt_order_status_closed;
            case 16: return R.string.pay_txt_order_status_refunded;
            default: return R.string.pay_txt_order_status_unknown;
        }
    }
    
    /**
     * 获取状态背景
     */
    public int getStatusBackground() {
        // Pending and paying share one background, as do cancelled, closed and refunded;
        // unrecognised codes fall back to the pending background.
        switch (orderStatus) {
            case 10: return R.drawable.bg_status_pending;   // 待支付
            case 11: return R.drawable.bg_status_pending;   // 支付中
            case 12: return R.drawable.bg_status_success;   // 已支付
            case 13: return R.drawable.bg_status_failed;      // 失败
            case 14: return R.drawable.bg_status_closed;    // 已取消
            case 15: return R.drawable.bg_status_closed;    // 已关闭
            case 16: return R.drawable.bg_status_closed;    // 已退款
            default: return R.drawable.bg_status_pending;
        }
    }
    
    /**
     * 获取状态文字颜色
     */
    public int getStatusTextColor() {
        // Gives a colour resource id, which still has to be resolved to a colour value before use;
        // unknown codes get the neutral colour.
        switch (orderStatus) {
            case 10: return R.color.orange_500;  // 待支付
            case 11: return R.color.orange_500;  // 支付中
            case 12: return R.color.green_500;   // 已支付
            case 13: return R.color.red_500;     // 失败
            case 14: return R.color.neutral_500; // 已取消
            case 15: return R.color.neutral_500; // 已关闭
            case 16: return R.color.neutral_500; // 已退款
            default: return R.color.neutral_500;
        }
    }
    
    /**
     * 获取状态字符串
     */
    public String getStatus() {
        // Collapses the codes to five words: 14 and 15 both give closed, while 10, 11 and any
        // unknown code give pending.
        switch (orderStatus) {
            case 12: return "paid";
            case 13: return "failed";
            case 14: return "closed";
            case 15: return "closed";
            case 16: return "refunded";
            default: return "pending";
        }
    }
    
    /**
     * 获取格式化后的价格
     */
    public String getFormattedPrice() {
        // Formats with the default locale and two decimals, so a payAmount of 19.9 prints as
        // ¥19.90 where the locale uses a dot separator; orderAmount is not shown.
        return String.format("¥%.2f", payAmount);
    }
    
    /**
     * 兼容 productId
     */
    public String getProductId() {
        // Builds the id from goodsId alone, so goodsId 1001 yields PRODUCT_1001; this differs from
        // the MEMBERSHIP_ format of MembershipProduct.toProductId.
        return "PRODUCT_" + goodsId;
    }
    
    /**
     * 获取支付方式图标资源ID
     */
    public int getPaymentMethodIcon() {
        // Only payType 10 gets ic_wechat; 20 and any other value, including 0, get ic_alipay.
        return payType == 10 ? R.drawable.ic_wechat : R.drawable.ic_alipay;
    }
    
    /**
     * 获取支付方式文本
     */
    public int getPaymentMethodLabel() {
        // Unlike the icon, an unknown payType returns 0 here, which is not a valid Android
        // resource id, so callers must check for 0 before resolving it.
        switch (payType) {
            case 10:
                return R.string.pay_txt_wechat_pay;
            case 20:
                return R.string.pay_txt_ali_pay;
            default:
                return 0;
        }
    }
    
    /**
     * 兼容 createdAt
     */
    public String getCreatedAt() {
        return createTime;
    }
    
    /**
     * 兼容 price
     */
    public double getPrice() {
        // Returns payAmount, the amount paid, rather than orderAmount.
        return payAmount;
    }
    
    /**
     * 兼容 paymentMethod
     */
    public String getPaymentMethod() {
        // Uses the same split as the icon: 10 gives wechat, and every other payType gives alipay.
        return payType == 10 ? "wechat" : "alipay";
    }
    
    // Getters and Setters
    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getExternalAgreementNo() {
        return externalAgreementNo;
    }

    public void setExternalAgreementNo(String externalAgreementNo) {
        this.externalAgreementNo = externalAgreementNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
