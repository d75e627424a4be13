/*
 * Turns the server's goods list into UI Product items for the enjoy-package screen. toProducts
 * keeps entries whose goodsType is null or accepted by GoodsType.isEnjoyPackage and sorts them by
 * ascending price. It then converts each one through toProduct, which picks an id, a name and a
 * description, and drops entries that have no id. defaultSelected takes the first entry of the
 * result. rank is a separate sort weight that toProducts does not use.
 */
package com.velratia.pay.data.mapper;

import android.content.Context;
import android.text.TextUtils;

import com.velratia.pay.R;
import com.velratia.pay.data.model.AppGoodsVO;
import com.velratia.pay.data.model.GoodsType;
import com.velratia.pay.data.model.Product;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 享电商品 AppGoodsVO -> UI Product 转换器
 *
 * billingCycle：1=月 / 2=季 / 3=年
 */
public final class EnjoyPackageMapper {

    private EnjoyPackageMapper() {}

    /** 默认选中第一个；列表为空返回 null */
    public static Product defaultSelected(List<Product> products) {
        if (products == null || products.isEmpty()) {
            return null;
        }
        // When given toProducts output, this is the lowest-priced item.
        return products.get(0);
    }

    private static String firstNonEmpty(String a, String b) {
        // Returns b even when b is itself null or empty, so the caller still has to check the
        // result.
        return !TextUtils.isEmpty(a) ? a : b;
    }

    /** 计价周期排序权重 */
    public static int rank(AppGoodsVO goods) {
        // Checks subscribeMonths first, then billingCycle mapped to months, then validDays taken
        // as is, and otherwise returns 0. For example, subscribeMonths 6 gives 6, billingCycle 2
        // with no months gives 3, and only validDays 30 gives 30, which ranks above a yearly 12.
        // goods must be non-null.
        if (goods.getSubscribeMonths() != null && goods.getSubscribeMonths() > 0) {
            return goods.getSubscribeMonths().intValue();
        }
        if (goods.getBillingCycle() != null) {
            switch (goods.getBillingCycle().intValue()) {
                case 1: return 1;   // 月
                case 2: return 3;   // 季
                case 3: return 12;  // 年
                // Cycle values other than 1 to 3 fall through to the validDays check.
                default: break;
            }
        }
        if (goods.getValidDays() != null && goods.getValidDays() > 0) {
            return goods.getValidDays().intValue();
        }
        return 0;
    }

    /** 优先用服务端备注；其次按计费周期给标准文案；最后按有效天数/不限量兜底 */
    private static String resolveDescription(Context context, AppGoodsVO goods) {
        if (!TextUtils.isEmpty(goods.getRemark())) {
            return goods.getRemark();
        }
        int cycle = goods.getBillingCycle() != null ? goods.getBillingCycle().intValue() : 0;
        // subscribeMonths is consulted only when billingCycle is null or 0. No cycle with 6 months
        // gives cycle 2 and the quarterly text, while 0 or negative months keep cycle 0. A cycle
        // outside 1 to 3 skips all three standard texts.
        if (cycle == 0 && goods.getSubscribeMonths() != null) {
            long months = goods.getSubscribeMonths();
            if (months >= 12) cycle = 3;
            else if (months >= 3) cycle = 2;
            else if (months >= 1) cycle = 1;
        }
        if (cycle == 3) return context.getString(R.string.pay_txt_enjoy_desc_year);
        if (cycle == 2) return context.getString(R.string.pay_txt_enjoy_desc_quarter);
        if (cycle == 1) return context.getString(R.string.pay_txt_enjoy_desc_month);
        // The day count is passed as a format argument, so validDays 30 yields the days string
        // filled with 30.
        if (goods.getValidDays() != null && goods.getValidDays() > 0) {
            return context.getString(R.string.pay_txt_enjoy_desc_days, goods.getValidDays().intValue());
        }
        if (goods.getIsUnlimitedTrans() != null && goods.getIsUnlimitedTrans() == 1L) {
            return context.getString(R.string.pay_txt_enjoy_desc_unlimited);
        }
        // Returns an empty string, not null, when nothing matches.
        return "";
    }

    /** 优先用服务端商品名；否则按周期给标准名称 */
    private static String resolveName(Context context, AppGoodsVO goods) {
        if (!TextUtils.isEmpty(goods.getGoodsName())) {
            return goods.getGoodsName();
        }
        int cycle = goods.getBillingCycle() != null ? goods.getBillingCycle().intValue() : 0;
        // Uses the same months-to-cycle mapping as resolveDescription; keep the two in step when
        // changing either one.
        if (cycle == 0 && goods.getSubscribeMonths() != null) {
            long months = goods.getSubscribeMonths();
            if (months >= 12) cycle = 3;
            else if (months >= 3) cycle = 2;
            else if (months >= 1) cycle = 1;
        }
        if (cycle == 3) return context.getString(R.string.pay_txt_enjoy_package_yearly);
        if (cycle == 2) return context.getString(R.string.pay_txt_enjoy_package_quarterly);
        if (cycle == 1) return context.getString(R.string.pay_txt_enjoy_package_monthly);
        // Falls back to the generic package name when no cycle can be derived.
        return context.getString(R.string.pay_txt_enjoy_package);
    }

    public static Product toProduct(Context context, AppGoodsVO goods) {
        if (goods == null) return null;
        // goodsId wins when non-empty, otherwise id is used; when both are empty this returns null
        // and toProducts skips the entry.
        String goodsId = firstNonEmpty(goods.getGoodsId(), goods.getId());
        if (TextUtils.isEmpty(goodsId)) return null;

        // A missing price becomes 0, the same value the comparator in toProducts uses.
        double price = goods.getPrice() != null ? goods.getPrice() : 0d;

        Product product = new Product(
                goodsId,
                goodsId,
                resolveName(context, goods),
                goods.getMemberType(),
                null,
                null,
                price,
                resolveDescription(context, goods),
                null,
                goods.getCurrency()
        );
        // The Google Play id is set only when non-empty; otherwise whatever the constructor left
        // stays.
        if (!TextUtils.isEmpty(goods.getGooglePlayProductId())) {
            product.setGoogleGoodsId(goods.getGooglePlayProductId());
        }
        return product;
    }

    /** 服务端列表转 UI 列表：仅保留享电商品（goodsType 为空也保留），按价格升序排列 */
    public static List<Product> toProducts(Context context, List<AppGoodsVO> list) {
        List<AppGoodsVO> filtered = new ArrayList<>();
        // A null list yields an empty result, and null elements are skipped rather than causing a
        // failure.
        if (list != null) {
            for (AppGoodsVO g : list) {
                if (g == null) continue;
                if (g.getGoodsType() == null || GoodsType.isEnjoyPackage(g.getGoodsType())) {
                    filtered.add(g);
                }
            }
        }
        Collections.sort(filtered, new Comparator<AppGoodsVO>() {
            @Override
            public int compare(AppGoodsVO a, AppGoodsVO b) {
                // 按价格升序排列，无价格按 0 处理
                double priceA = a.getPrice() != null ? a.getPrice() : 0d;
                double priceB = b.getPrice() != null ? b.getPrice() : 0d;
                // Collections.sort is stable, so goods with equal prices keep their server order.
                return Double.compare(priceA, priceB);
            }
        });

        List<Product> products = new ArrayList<>();
        for (AppGoodsVO g : filtered) {
            // Conversion runs after sorting, so dropping an entry does not disturb the order of
            // the rest.
            Product p = toProduct(context, g);
            if (p != null) {
                products.add(p);
            }
        }
        return products;
    }
}
