/*
 * Wraps Glide so callers can put a URL, resource id or GIF into an ImageView in one call. Most
 * loaders use a transparent color as both placeholder and error image. The rounded loaders chain a
 * center crop with a corner-rounding transformation whose radius comes from Utils.dip2px. Requests
 * built on the application context are tied to the application's lifecycle rather than to a
 * screen. The GIF loaders share one static options object, and the custom-target loaders write the
 * drawable themselves.
 */
package com.aldazo.vadiutor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.aldazo.vadiutor.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.Downsampler;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.MultiTransformation;

public class GlideUtils {


    /**
     * Built once and reused by both GIF loaders. It lets Glide's Downsampler decode into hardware
     * bitmaps, and it carries no other setting.
     */
    private static final RequestOptions mRequestOptions = new RequestOptions().set(Downsampler.ALLOW_HARDWARE_CONFIG, true);

    /**
     * 加载图片，按照一定的策略
     */
    public static void loadImageByCache(Context context, Drawable res, String url, ImageView imageView) {
        // On a null context or view, or an empty URL, no request is made and the view keeps
        // whatever it showed before.
        if (context == null || imageView == null || StringUtils.isEmpty(url)) {
            return;
        }
        // DiskCacheStrategy.ALL keeps both the downloaded source and the transformed result on
        // disk, so a later load of the same URL at a different size can skip the network.
        RequestOptions options =
                new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL) //缓存所有版本图像
                        .skipMemoryCache(false);  //是否跳过内存缓存
        // The caller's drawable serves as both the loading and the failure image; without one, a
        // transparent color is used so the view shows nothing.
        if (res != null) {
            options = options.placeholder(res).error(res);
        } else {
            options = options.placeholder(R.color.transparent).error(R.color.transparent);
        }
        Glide.with(context.getApplicationContext()).load(url).apply(options).into(imageView);
    }

    /**
     * @param effectCornerSize         指定的圆角大小
     * @param type 指定圆角裁剪区域
     */
    public static void loadRoundCircleImage(Context context, String imgId, ImageView imageView, float effectCornerSize, RoundedCornersTransformation.CornerType type) {
        // Only the context and an empty id are checked here; the view is handed to Glide as given.
        if (context == null || StringUtils.isEmpty(imgId)) {
            return;
        }
        // The center crop runs before rounding, so the corners are cut from the cropped bitmap
        // that fills the view. The margin is 0, and type chooses which corners are rounded.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(
                new MultiTransformation(
                        new CenterCrop(),
                        new RoundedCornersTransformation(Utils.dip2px(context, effectCornerSize), 0, type)))
                .placeholder(R.color.transparent)
                .error(R.color.transparent);
        Glide.with(context.getApplicationContext()).load(imgId).apply(requestOptions).into(imageView);
    }

    /**
     * 加载圆形图片（圆角为100）
     */
    public static void loadRoundCircleImage100(Context context, String imgId, ImageView imageView) {
        if (context == null) {
            return;
        }
        // Both caches are bypassed, so each call fetches and decodes the image again instead of
        // reusing an earlier copy.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(
                new MultiTransformation(
                        new CenterCrop(),
                        new RoundedCornersTransformation(Utils.dip2px(context, 100.0F), 0,
                                RoundedCornersTransformation.CornerType.ALL)))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.color.transparent)
                .error(R.color.transparent);
        Glide.with(context.getApplicationContext()).load(imgId).apply(requestOptions).into(imageView);
    }

    /**
     * 基于glide加载图片，使用透明色作为占位图和错误图
     */
    public static void loadImageByCache(Context context, String imgId, ImageView imageView) {
        // A null drawable sends the call down the transparent placeholder branch of the full
        // overload.
        loadImageByCache(context, null, imgId, imageView);
    }

    /**
     * 加载圆形图片(圆角为16)
     */
    public static void loadRoundCircleImage(Context context, int imgId, ImageView imageView) {
        if (context == null) {
            return;
        }
        // Same chain as the URL version, with a fixed 16 dp radius on all four corners, applied
        // here to a resource id.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(
                new MultiTransformation(
                        new CenterCrop(),
                        new RoundedCornersTransformation(Utils.dip2px(context, 16.0F), 0,
                                RoundedCornersTransformation.CornerType.ALL)))
                .placeholder(R.color.transparent)
                .error(R.color.transparent);
        Glide.with(context.getApplicationContext()).load(imgId).apply(requestOptions).into(imageView);
    }

    /**
     * 加载圆形图片（圆角为100）
     */
    public static void loadRoundCircleImage100(Context context, int imgId, ImageView imageView) {
        if (context == null) {
            return;
        }
        // Same 100 dp, no-cache setup as the String overload, applied to a resource id.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(
                new MultiTransformation(
                        new CenterCrop(),
                        new RoundedCornersTransformation(Utils.dip2px(context, 100.0F), 0,
                                RoundedCornersTransformation.CornerType.ALL)))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.color.transparent)
                .error(R.color.transparent);
        Glide.with(context.getApplicationContext()).load(imgId).apply(requestOptions).into(imageView);
    }


    /**
     * 加载圆形图片(圆角为10)
     */
    public static void loadRoundCircleImage(Context context, String imgId, ImageView imageView) {
        if (context == null) {
            return;
        }
        // 10 dp on all corners. Unlike the overload that takes a radius, this one loads even when
        // imgId is empty.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(
                new MultiTransformation(
                        new CenterCrop(),
                        new RoundedCornersTransformation(Utils.dip2px(context, 10.0F), 0,
                                RoundedCornersTransformation.CornerType.ALL)))
                .placeholder(R.color.transparent)
                .error(R.color.transparent);
        Glide.with(context.getApplicationContext()).load(imgId).apply(requestOptions).into(imageView);

    }

    public static void clear(ImageView imageView) {
        // Any exception is swallowed; for example, a null imageView makes getContext throw inside
        // the try, and the call then does nothing.
        try {
            Glide.with(imageView.getContext()).clear(imageView);
        } catch (Exception e) {
        }
    }

    public static void image(Context context, String url, ImageView image) {
        // SIZE_ORIGINAL decodes at the image's own pixel size instead of the view's size.
        // dontAnimate drops the fade-in.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .dontAnimate()
                .override(Target.SIZE_ORIGINAL);
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(new CustomViewTarget<ImageView, Drawable>(image) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        image.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {

                    }

                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    public static void loadImage(Context context, int resId, ImageView imageView) {
        // AUTOMATIC lets Glide choose what to cache on disk, while the memory cache is skipped on
        // every load.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(true)
                .placeholder(R.color.transparent)
                .error(R.color.transparent);
        Glide.with(context.getApplicationContext()).load(resId).apply(requestOptions).into(imageView);
    }


    public static void round(Context context, int url, ImageView image) {
        RequestOptions requestOptions = new RequestOptions()
                .set(Downsampler.ALLOW_HARDWARE_CONFIG, true);

        // Only rounding is applied, with no center crop, so the 15 dp corners are cut from the
        // full uncropped bitmap. Utils.dip2px is called here with one argument, without a context.
        MultiTransformation multi = new MultiTransformation(new RoundedCornersTransformation(Utils.dip2px(15),
                0, RoundedCornersTransformation.CornerType.ALL));
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(multi).override(Target.SIZE_ORIGINAL))
                .into(new CustomViewTarget<ImageView, Drawable>(image) {
                    // The rounded result is set by hand. onResourceCleared below leaves the view as
                    // it is.
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        image.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {

                    }

                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * 加载gif图片。
     *
     * @param mContext  上下文引用
     * @param resUrlId  资源 id。
     * @param imageView 图片容器。
     */
    public static void showGifImg(Context mContext, int resUrlId, ImageView imageView) {
        // Exceptions are swallowed, e.g. the IllegalArgumentException Glide.with throws for a
        // destroyed Activity, so a late call silently does nothing.
        try {
            Glide.with(mContext)
                    .asGif()
                    .load(resUrlId)
                    .error(R.color.transparent)
                    .centerCrop()
                    .apply(mRequestOptions)
                    .placeholder(R.color.transparent)
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * Same as showGifImg except centerInside, which scales the whole GIF to fit inside the view
     * without cropping.
     */
    public static void showGifImg2(Context mContext, int resUrlId, ImageView imageView) {
        try {
            Glide.with(mContext)
                    .asGif()
                    .load(resUrlId)
                    .error(R.color.transparent)
                    .centerInside()
                    .apply(mRequestOptions)
                    .placeholder(R.color.transparent)
                    .into(imageView);
        } catch (Exception e) {

        }
    }

}
