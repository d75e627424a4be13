package com.velratia.pay.network;

import com.velratia.pay.data.model.AlipayNotifyRequest;
import com.velratia.pay.data.model.AppGoodsVO;
import com.velratia.pay.data.model.AppPayResponse;
import com.velratia.pay.data.model.CreateDomesticOrderRequest;
import com.velratia.pay.data.model.CreateDomesticOrderResponse;
import com.velratia.pay.data.model.CreateGoogleOrderRequest;
import com.velratia.pay.data.model.CreateInternalOrderRequest;
import com.velratia.pay.data.model.CreateInternalOrderResponse;
import com.velratia.pay.data.model.CreateOrderRequest;
import com.velratia.pay.data.model.GoogleOrderResponse;
import com.velratia.pay.data.model.MemberAndTransInfoResponse;
import com.velratia.pay.data.model.MembershipProduct;
import com.velratia.pay.data.model.Order;
import com.velratia.pay.data.model.OrderListResponse;
import com.velratia.pay.data.model.OrderStatusResponse;
import com.velratia.pay.data.model.PayOrderResponse;
import com.velratia.pay.data.model.PayOrdersRequest;
import com.velratia.pay.data.model.PayQueryRequest;
import com.velratia.pay.data.model.ProcessExpiredReceiptRequest;
import com.velratia.pay.data.model.SkuProduct;
import com.velratia.pay.data.model.SkuRequest;
import com.velratia.pay.data.model.SkuRequest2;
import com.velratia.pay.data.model.TranscriptionProduct;
import com.velratia.pay.data.model.UserState;
import com.velratia.pay.data.model.VerifyGooglePaymentRequest;
import com.velratia.pay.data.model.VerifyPaymentRequest;
import com.velratia.pay.data.model.WechatPayNotifyRequest;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * API 服务接口
 * 定义与后端交互的网络请求
 */
public interface ApiService {

    /**
     * 获取 App 商品列表
     * @param snNumber 设备 SN 号
     * @param goodType 商品类型
     * @param goodsChannel 商品渠道
     * @return App 商品列表响应
     */
    @GET("app/goods/v1/goods/list")
    Observable<ApiResponse<List<AppGoodsVO>>> getAppGoodsList(
            @Query("snNumber") String snNumber,
            @Query("goodType") int goodType,
            @Query("goodsChannel") String goodsChannel
    );

    /**
     * 获取用户订单列表
     * @param orderStatus 订单状态
     * @param pageNum 页码
     * @param pageSize 每页大小
     * @return 订单列表响应
     */
    @GET("app/orders/user/order/list")
    Observable<ApiResponse<OrderListResponse>> getOrders(
            @Query("orderStatus") int orderStatus,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    /**
     * 创建订单
     * @param request 创建订单请求
     * @return 订单信息
     */
    @POST("order/create")
    Observable<ApiResponse<Order>> createOrder(@Body CreateOrderRequest request);

    /**
     * 获取订单详情
     * @param orderId 订单ID
     * @return 订单详情
     */
    @GET("order/{orderId}")
    Observable<ApiResponse<Order>> getOrderDetail(@Path("orderId") String orderId);

    /**
     * 查询订单状态
     * @param request 订单状态查询请求
     * @return 订单状态
     */
    @POST("order/queryStatus")
    Observable<ApiResponse<OrderStatusResponse>> queryOrderStatus(@Body PayQueryRequest request);

    /**
     * 验证支付
     * @param request 验证支付请求
     * @return 验证结果
     */
    @POST("app/pay/verify")
    Observable<ApiResponse<Object>> verifyPayment(@Body VerifyPaymentRequest request);

    /**
     * 支付宝支付回调通知
     * @param request 支付宝回调请求
     * @return 处理结果
     */
    @POST("callback/alipay")
    Observable<ApiResponse<Object>> alipayNotify(@Body AlipayNotifyRequest request);

    /**
     * 微信支付回调通知
     * @param request 微信回调请求
     * @return 处理结果
     */
    @POST("callback/wechat")
    Observable<ApiResponse<Object>> wechatPayNotify(@Body WechatPayNotifyRequest request);

    /**
     * 获取用户状态
     * @return 用户状态信息
     */
    @GET("user/state")
    Observable<ApiResponse<UserState>> getUserState();

    /**
     * 获取商品详情
     * @param productId 商品ID
     * @return 商品详情
     */
    @GET("product/{productId}")
    Observable<ApiResponse<Object>> getProductDetail(@Path("productId") String productId);

    /**
     * 支付下单
     * @param request 支付下单请求
     * @return 支付下单响应
     */
    @POST("app/pay/payOrders")
    Observable<ApiResponse<AppPayResponse>> payOrders(@Body PayOrdersRequest request);
    /**
     * 查询支付订单
     * @param request 查询请求
     * @return 查询支付响应
     */
    @POST("app/pay/query")
    Observable<ApiResponse<Object>> queryPayOrder(@Body PayQueryRequest request);

     /**
     * 验证 Google 支付
     * @param request 验证支付请求
     * @return 验证支付响应
     */
    @POST("app/orders/verify-payment")
    Observable<ApiResponse<String>> verifyGooglePayment(@Body VerifyGooglePaymentRequest request);
    /**
     * Google 支付订单创建
     * @param request 创建订单请求
     * @return 创建订单响应
     */
     @POST("app/orders")
    Observable<ApiResponse<GoogleOrderResponse>> createGoogleOrder(@Body CreateGoogleOrderRequest request);

     /**
     * 查询订单的支付情况
     * @param request 查询请求
     * @return 查询结果
     */
     @POST("app/pay/checkOrder")
    Observable<ApiResponse<PayOrderResponse>> checkOrder(@Body PayOrdersRequest request);
    /**
     * 订阅续费
     * @return 续费响应
     */
    @POST("subscription/renew")
    Observable<ApiResponse<Object>> renewSubscription();
    
    /**
     * 同步订阅到期接口
     * @param request 同步订阅到期请求
     * @return 同步订阅到期响应
     */
    @POST("subscription/processExpired")
    Observable<ApiResponse<Object>> processExpiredReceipt(@Body ProcessExpiredReceiptRequest request);
    
    /**
     * 取消订阅
     * @return 取消订阅响应
     */
    @POST("subscription/cancel")
    Observable<ApiResponse<Object>> cancelSubscription();

    /**
     * 查询会员和转写信息
     * @return 会员和转写信息响应
     */
    @GET("app/user/getMemberAndTransInfo")
    Observable<ApiResponse<MemberAndTransInfoResponse>> getMemberAndTransInfo();

    /**
     * 获取会员商品列表
     * @return 会员商品列表响应
     */
    @GET("app/goods/membersShipGoods/list")
    Observable<ApiResponse<List<MembershipProduct>>> getMembersProducts();

    /**
     * 获取转写商品列表
     * @return 转写商品列表响应
     */
    @GET("app/goods/transcriptionGoods/list")
    Observable<ApiResponse<List<TranscriptionProduct>>> getTranscriptionProducts();


    /**
     * 创建国内渠道订单
     * @param request 创建国内渠道订单请求
     * @return 创建国内渠道订单响应
     */
    @POST("app/orders/createInternalOrder")
    Observable<ApiResponse<CreateInternalOrderResponse>> createInternalOrder(@Body CreateInternalOrderRequest request);


    /**
     * 创建国内订单
     * @param request 创建国内订单请求
     * @return 创建国内订单响应
     */
    @POST("order/createDomestic")
    Observable<ApiResponse<CreateDomesticOrderResponse>> createDomesticOrder(@Body CreateDomesticOrderRequest request);

 /**
     * 获取sku信息
     * @param request 查询请求
     * @return sku信息
     */
    @POST("app/skus")
    Observable<ApiResponse<List<SkuProduct>>> getSkus(@Body SkuRequest request);

    /**
     * 获取sku信息
     * @param request 查询请求
     * @return sku信息
     */
    @POST("app/skus")
    Observable<ApiResponse<List<SkuProduct>>> getSkus2(@Body SkuRequest2 request);
}
