/*
 * Drives a purchase screen: it loads membership and transcription-duration products, exposes them
 * and the user's current entitlement as LiveData, and runs purchases. Each public entry checks
 * ApiConfig2.isChinaApi(). When it is true, products come straight from backend endpoints, and a
 * purchase creates an internal order that is published through createdOrderResponse for the UI to
 * act on. Otherwise Google Play Billing is set up in initialize, and SKU lists fetched from the
 * backend are handed to GooglePlayBillingHelper. The resulting ProductDetails return through
 * productsLoadCallback and are matched back to those SKUs. A Google purchase creates a backend
 * order, keeps its id in orderId and launches billing; billingCallback then verifies the purchase
 * with the backend before acknowledging or consuming it and reloading the user state. Every
 * request is registered with addDisposable and observed on the main thread, so all LiveData writes
 * happen there.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.velratia.pay.R;
import com.velratia.pay.data.model.CreateGoogleOrderRequest;
import com.velratia.pay.data.model.CreateInternalOrderRequest;
import com.velratia.pay.data.model.CreateInternalOrderResponse;
import com.velratia.pay.data.model.GoogleOrderResponse;
import com.velratia.pay.data.model.MemberAndTransInfoResponse;
import com.velratia.pay.data.model.MembershipProduct;
import com.velratia.pay.data.model.Product;
import com.velratia.pay.data.model.SkuProduct;
import com.velratia.pay.data.model.SkuRequest;
import com.velratia.pay.data.model.TranscriptionProduct;
import com.velratia.pay.data.model.UserState;
import com.velratia.pay.data.model.VerifyGooglePaymentRequest;
import com.velratia.pay.network.ApiResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProductListViewModel extends BaseViewModel3 {
  public static final String TAG = "ProductListViewModel";

  // ========== 支付相关常量 ==========
  /** 支付方式：微信 */
  public static final int PAY_TYPE_WECHAT = 10;
  /** 支付方式：支付宝 */
  public static final int PAY_TYPE_ALIPAY = 20;

  /**
   * Each state pair is one MutableLiveValue object exposed twice: the source field is what this
   * class writes, and the LiveData field is the same object typed for observers.
   */
  public final MutableLiveValue<UserState> userStateSource = new MutableLiveValue<>();
  public LiveData<UserState> userState = userStateSource;

  // 商品列表（转换后的Product）
  public final MutableLiveValue<List<Product>> membershipProductsSource =
      new MutableLiveValue<>(new ArrayList<>());
  public LiveData<List<Product>> membershipProducts = membershipProductsSource;

  public final MutableLiveValue<List<Product>> durationProductsSource =
      new MutableLiveValue<>(new ArrayList<>());
  public LiveData<List<Product>> durationProducts = durationProductsSource;

  // 选中项
  public final MutableLiveValue<Product> selectedMembershipSource = new MutableLiveValue<>();
  public LiveData<Product> selectedMembershipProduct = selectedMembershipSource;

  public final MutableLiveValue<Product> selectedDurationSource = new MutableLiveValue<>();
  public LiveData<Product> selectedDurationProduct = selectedDurationSource;

  /**
   * Starts false and is set only by loadUserStateNoLoading, to true exactly when the response has
   * a member whose isValid() is true.
   */
  public final MutableLiveValue<Boolean> hasMembershipSource = new MutableLiveValue<>(false);
  public LiveData<Boolean> hasMembership = hasMembershipSource;

  // 创建订单响应
  public final MutableLiveValue<CreateInternalOrderResponse> createdOrderSource =
      new MutableLiveValue<>();
  public LiveData<CreateInternalOrderResponse> createdOrderResponse = createdOrderSource;

  // 谷歌购买订单
  public final MutableLiveValue<GoogleOrderResponse> googleOrderSource = new MutableLiveValue<>();
  public LiveData<GoogleOrderResponse> googleOrderResponse = googleOrderSource;

  // Google Play Billing 初始化状态
  public final MutableLiveValue<Boolean> googleBillingReadySource = new MutableLiveValue<>(false);
  public LiveData<Boolean> googleBillingReady = googleBillingReadySource;

  public List<SkuProduct> skuProducts = new ArrayList<>();

  /**
   * Created only on the non-ChinaApi path and set back to null in onCleared, which is why every
   * use in this class checks it for null first.
   */
  public GooglePlayBillingHelper billingHelper;

  /**
   * Stored by initialize and needed by every converter for string resources, so initialize must
   * run before any product or SKU conversion.
   */
  public Context context;
  /**
   * Set through setActivity; launchGooglePurchase shows a message and starts nothing while it is
   * null.
   */
  public Activity activity;

  /**
   * Backend SKU list for duration products, kept so that convertSkuProductsToDuration can match
   * ProductDetails returned by billing; until it is set that conversion yields an empty list.
   */
  public List<SkuProduct> transcriptionSkus;

  /**
   * Backend SKU list for subscriptions, matched by base plan id in convertSkuProductsToMembership;
   * while it is null no membership products are produced.
   */
  public List<SkuProduct> membershipSkus;
  /**
   * Backend order id of the Google purchase in flight: written by launchGooglePurchase, read into
   * the verification request by verifyGooglePayment, and cleared by billingCallback.onSuccess.
   */
  public Long orderId;

  /**
   * Registered with the helper only after billing reports ready, so it receives both fresh
   * purchases and those found by checkUnconsumedPurchases.
   */
  public GooglePlayBillingHelper.BillingCallback billingCallback =
      new GooglePlayBillingHelper.BillingCallback() {
        @Override
        public void onSuccess(String purchaseData, String signature, String productId) {
          // While the screen is marked not visible the result is dropped entirely: nothing is
          // verified and orderId keeps its value.
          if (!activityVisible) return;
          Log.i(TAG, "onSuccess: 购买或有未消费的商品");
          // verifyGooglePayment copies this.orderId into its request before returning, so clearing
          // the field on the next line does not affect that request. purchaseData and signature
          // arrive here in the purchaseToken and orderId parameters respectively.
          verifyGooglePayment(productId, purchaseData, signature);
          // 清空临时存储的订单 ID
          orderId = null;
        }

        @Override
        public void onPurchasePending(String purchaseToken) {}

        @Override
        public void onFailed(String errorCode, String errorMessage) {
          // Billing failures reach the UI only as the error message; errorCode is not used.
          showError(errorMessage);
        }
      };

  // 商品加载回调
  public GooglePlayBillingHelper.ProductsLoadCallback productsLoadCallback =
      new GooglePlayBillingHelper.ProductsLoadCallback() {
        // One callback serves both SKU categories, because the helper reports all loaded details
        // here; each ProductDetails is routed by its type, INAPP to the duration list and SUBS to
        // the membership list.
        @Override
        public void onSuccess(List<ProductDetails> productList) {
          // A null or empty batch leaves both lists and both selections as they were.
          if (productList == null || productList.isEmpty()) {
            return;
          }
          for (ProductDetails product : productList) {
            if (product.getProductType().equals(BillingClient.ProductType.INAPP)) {
              List<Product> products = convertSkuProductsToDuration(product);
              // setValue replaces the whole list, so after a batch the duration list holds only
              // the product converted from the last INAPP entry in it; no duration selection is
              // made on this path.
              durationProductsSource.setValue(products);
            } else if (product.getProductType().equals(BillingClient.ProductType.SUBS)) {
              List<Product> products = convertSkuProductsToMembership(product);
              membershipProductsSource.setValue(products);
              // A default is picked only when nothing is selected yet, so a user's earlier choice
              // survives a later SUBS batch.
              if (!products.isEmpty() && selectedMembershipSource.getValue() == null) {
                selectedMembershipSource.setValue(products.get(0));
              }
            }
          }
        }

        @Override
        public void onFailed(String errorCode, String errorMessage) {}
      };

  /** 初始化，非大陆版时初始化 Google Play Billing */
  @Override
  public void initialize(Context context) {
    this.context = context;
    // On the ChinaApi path billing is never created, so billingHelper stays null and every
    // Google-specific method falls back to its null branch.
    if (ApiConfig2.isChinaApi()) {
      return;
    }
    initGoogleBilling();
  }

  /** 初始化 Google Play Billing */
  private void initGoogleBilling() {
    billingHelper = new GooglePlayBillingHelper();
    // The ready flag is published in every case, but callbacks are attached only on success.
    // Attaching them before checkUnconsumedPurchases is what lets purchases found by that check
    // reach billingCallback.
    billingHelper.initialize(
        context,
        isReady -> {
          googleBillingReadySource.setValue(isReady);

          if (isReady) {
            // 设置通用回调（处理所有购买结果）
            billingHelper.setBillingCallback(billingCallback);

            // 设置商品加载回调（处理所有商品加载）
            billingHelper.setProductsLoadCallback(productsLoadCallback);

            checkUnconsumedPurchases();
          }
        });
  }

  /**
   * Does nothing until the helper exists and reports ready, so calling it early is harmless.
   */
  public void checkUnconsumedPurchases() {
    if (billingHelper != null && billingHelper.isReady()) {
      // 检查所有类型的未消费商品
      billingHelper.checkUnconsumedPurchases();
    }
  }

  /**
   * 加载商品（统一入口）
   * 国际版：调用API获取SKU列表，然后加载商品详情
   * 大陆版：直接加载国内商品
   */
  public void loadProducts() {
    // Both loaders run independently; on either path each writes only its own list and selection.
    loadMembershipProducts();
    loadTranscriptionProducts();
  }

  /** 加载会员商品 */
  public void loadMembershipProducts() {
    // Chooses the data source per call; the domestic path reloads every time, while the
    // international path skips once its list is non-empty.
    if (ApiConfig2.isChinaApi()) {
      loadDomesticMembershipProducts();
    } else {
      loadInternationalMembershipProducts();
    }
  }

  /** 加载转写时长商品 */
  public void loadTranscriptionProducts() {
    if (ApiConfig2.isChinaApi()) {
      loadDomesticTranscriptionProducts();
    } else {
      loadInternationalTranscriptionProducts();
    }
  }

  /** 加载国内会员商品 */
  private void loadDomesticMembershipProducts() {
    // Domestic products are complete in the backend response, so they are converted and published
    // directly with no billing step.
    addDisposable(
        ApiClient.getApiService()
            .getMembersProducts()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(
                new DisposableObserver<ApiResponse<List<MembershipProduct>>>() {
                  @Override
                  public void onNext(ApiResponse<List<MembershipProduct>> response) {
                    // A response that is unsuccessful or has null data is ignored silently; only
                    // transport errors reach showError.
                    if (response.isSuccess() && response.getData() != null) {
                      List<MembershipProduct> membershipList = response.getData();
                      List<Product> products = convertMembershipProducts(membershipList);
                      membershipProductsSource.setValue(products);

                      if (!products.isEmpty()) {
                        // Unlike the SUBS branch of productsLoadCallback, this always resets the
                        // selection to the first product, replacing any previous choice.
                        selectedMembershipSource.setValue(products.get(0));
                      }
                    }
                  }

                  @Override
                  public void onError(Throwable e) {
                    showError(e.getMessage());
                  }

                  @Override
                  public void onComplete() {}
                }));
  }

  /** 加载国内转写时长商品 */
  private void loadDomesticTranscriptionProducts() {
    // Same flow as the domestic membership load, feeding durationProducts and selecting the first
    // entry when the list is not empty.
    addDisposable(
        ApiClient.getApiService()
            .getTranscriptionProducts()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(
                new DisposableObserver<ApiResponse<List<TranscriptionProduct>>>() {
                  @Override
                  public void onNext(
                      ApiResponse<List<TranscriptionProduct>> response) {
                    if (response.isSuccess() && response.getData() != null) {
                      List<TranscriptionProduct> transcriptionList = response.getData();
                      List<Product> products = convertTranscriptionProducts(transcriptionList);
                      durationProductsSource.setValue(products);

                      if (!products.isEmpty()) {
                        selectedDurationSource.setValue(products.get(0));
                      }
                    }
                  }

                  @Override
                  public void onError(Throwable e) {
                    showError(e.getMessage());
                  }

                  @Override
                  public void onComplete() {}
                }));
  }

  /** 加载国际会员商品 - 使用SKU API + 后台查询 */
  private void loadInternationalMembershipProducts() {
    // The list only fills after billing returns details, so a second call made before that sends
    // another SKU request.
    if (!membershipProductsSource.getValue().isEmpty()) {
      // 已加载过一次，不再重新加载
      return;
    }

    // The device language code is sent with the "member" category; an empty code falls back to
    // "en", so the request always carries a language.
    String language = Locale.getDefault().getLanguage();
    if(language.isEmpty()){
      language = "en";
    }

    // 先调用API获取SKU列表
    addDisposable(
        ApiClient.getApiService()
            .getSkus(new SkuRequest("member", language))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(
                new DisposableObserver<ApiResponse<List<SkuProduct>>>() {
                  @Override
                  public void onNext(ApiResponse<List<SkuProduct>> response) {

                    if (response.isSuccess() && response.getData() != null) {
                      // The SKUs are stored before details are requested, because
                      // productsLoadCallback converts against this field when billing answers.
                      membershipSkus = response.getData();
                      if (billingHelper != null) {
                        billingHelper.loadProducts(membershipSkus);
                      }
                    }
                  }

                  @Override
                  public void onError(Throwable e) {
                    showError(e.getMessage());
                  }

                  @Override
                  public void onComplete() {}
                }));
  }

  /**
   * Maps each backend membership item to one Product, using the goods id as both of the first two
   * constructor arguments. The subtitle is built only for auto-renewing items: the renewal text,
   * then either the unlimited-transcription text or the gift-minutes text. For example,
   * isAutoRenew 1, isUnlimitedTrans 0 and giftTransMinutes 60 give "<renewal> · <gift text with
   * 60>", while isAutoRenew 0 gives an empty subtitle whatever the other flags say.
   */
  private List<Product> convertMembershipProducts(List<MembershipProduct> membershipList) {
    List<Product> products = new ArrayList<>();
    for (MembershipProduct mp : membershipList) {
      String unlimitedDesc = "";
      if (mp.getIsAutoRenew() == 1) {
        unlimitedDesc += context.getString(R.string.pay_txt_monthly_auto_renewal);
        if (mp.getIsUnlimitedTrans() == 1) {
          unlimitedDesc += " · " + context.getString(R.string.pay_txt_unlimited_transcription);
        } else if (mp.getGiftTransMinutes() > 0) {
          unlimitedDesc +=
              " · " + context.getString(R.string.pay_txt_gift_transcription, mp.getGiftTransMinutes());
        }
      }
      Product product =
          new Product(
              String.valueOf(mp.getGoodsId()),
              String.valueOf(mp.getGoodsId()),
              mp.getGoodsName(),
              mp.getMembershipTypeName(context),
              mp.getBillingCycleName(context),
              mp.getDurationText(context),
              mp.getPrice(),
              unlimitedDesc,
              mp.getBadge(context),
              "");
      products.add(product);
    }
    return products;
  }

  /**
   * Like convertMembershipProducts, but the membership type and billing cycle are passed as null,
   * and the name, remark and badge come from the transcription item.
   */
  private List<Product> convertTranscriptionProducts(
      List<TranscriptionProduct> transcriptionList) {
    List<Product> products = new ArrayList<>();
    for (TranscriptionProduct tp : transcriptionList) {
      Product product =
          new Product(
              String.valueOf(tp.getGoodsId()),
              String.valueOf(tp.getGoodsId()),
              tp.getTranscriptionProductName(context),
              null,
              null,
              tp.getDurationText(context),
              tp.getPrice(),
              tp.getTranscriptionProductRemark(context),
              tp.getBadge(context),
              "");
      products.add(product);
    }
    return products;
  }

  /** 加载国际转写时长商品 - 使用SKU API + 后台查询 */
  private void loadInternationalTranscriptionProducts() {
    // Same as the international membership loader, but requests the "package" category and stores
    // the result in transcriptionSkus.
    if (!durationProductsSource.getValue().isEmpty()) {
      // 已加载过一次，不再重新加载
      return;
    }

    String language = Locale.getDefault().getLanguage();
    if(language.isEmpty()){
      language = "en";
    }

    // 调用API获取SKU列表
    addDisposable(
        ApiClient.getApiService()
            .getSkus(new SkuRequest("package", language))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(
                new DisposableObserver<ApiResponse<List<SkuProduct>>>() {
                  @Override
                  public void onNext(ApiResponse<List<SkuProduct>> response) {
                    if (response.isSuccess() && response.getData() != null) {
                      transcriptionSkus = response.getData();
                      if (billingHelper != null) {
                        billingHelper.loadProducts(transcriptionSkus);
                      }
                    }
                  }

                  @Override
                  public void onError(Throwable e) {
                    showError(e.getMessage());
                  }

                  @Override
                  public void onComplete() {}
                }));
  }

  /**
   * 将 ProductDetails 转换为 Product 列表（可能返回多个Product，每个代表一个基础计划）
   *
   * @param productDetails Google Play 商品详情
   * @return 转换后的 Product 列表（遇到没有对应的基础计划时，返回已转换的部分）
   */
  private List<Product> convertSkuProductsToMembership(ProductDetails productDetails) {
    // A subscription product can carry several base plans, each turned into its own Product.
    // Offers are walked in order, and each must find a SKU with the same base plan id. For
    // example, with offers for base plans A and B and SKUs that list only A, one Product is
    // returned.
    List<Product> productList = new ArrayList<>();
    List<ProductDetails.SubscriptionOfferDetails> offerDetailsList = productDetails.getSubscriptionOfferDetails();

    if(offerDetailsList == null){
      return productList;
    }

    for(ProductDetails.SubscriptionOfferDetails offerDetails : offerDetailsList){
      SkuProduct sku = null;
      if(membershipSkus == null){
        return productList;
      }
      for(int i = 0; i < membershipSkus.size(); i++){
        SkuProduct skuProduct = membershipSkus.get(i);
        if(skuProduct.getGooglePlayBasePlanId().equals(offerDetails.getBasePlanId())){
          sku = skuProduct;
          break;
        }
      }
      if(sku == null){
        return productList;
      }

      String duration = "";
      // Only the period types "month", "year" and "day" produce text; any other type, or a missing
      // type or length, leaves the duration empty. For example, "month" with length 1 formats
      // pay_txt_month with "1".
      if(sku.getPeriodType() != null && sku.getPeriodLength() != null){
        if("month".equals(sku.getPeriodType())){
          duration = context.getString(R.string.pay_txt_month, String.valueOf(sku.getPeriodLength()));
        }else if("year".equals(sku.getPeriodType())){
          duration = context.getString(R.string.pay_txt_year, String.valueOf(sku.getPeriodLength()));
        }else if("day".equals(sku.getPeriodType())){
          duration = context.getString(R.string.pay_txt_day, String.valueOf(sku.getPeriodLength()));
        }
      }

      Product product = new Product();
      ProductDetails.PricingPhases pricingPhases = offerDetails.getPricingPhases();
      List<ProductDetails.PricingPhase> pricingPhaseList = pricingPhases.getPricingPhaseList();
      // The backend price, converted to a string, is used only when the offer has no pricing
      // phases; otherwise the formatted price of the first phase is shown.
      String formattedPrice = "" + sku.getPrice();
      if (!pricingPhaseList.isEmpty()) {
        formattedPrice = pricingPhaseList.get(0).getFormattedPrice();
      }

      // The display name depends on the plan code alone: "pro" selects the intermediate text, and
      // every other code selects the advanced text. The base plan id is passed here, and
      // launchGooglePurchase later matches product.getGoogleGoodsId() against offer base plan ids;
      // the minutes value is 0 for subscriptions.
      product.setGoogleProduct(String.valueOf(sku.getProductId()),
          offerDetails.getBasePlanId(),
          sku.getPlanCode().equals("pro") ? context.getString(R.string.pay_txt_intermediate_monthly) : context.getString(R.string.pay_txt_advanced_monthly),
          sku.getPlanCode(),
          duration,0,
          formattedPrice,
          sku.getDescription() != null ? sku.getDescription() : "",
          null,
          sku.getCurrency());
      // The Play product id is stored as the group id because several base plans share one
      // product, and launchGooglePurchase needs both ids to look up the ProductDetails.
      product.setGoogleGroupId(productDetails.getProductId());
      productList.add(product);
    }

    return productList;

  }

  /**
   * 将 ProductDetails 转换为 Product 列表
   *
   * @param productDetails Google Play 商品详情
   * @return 转换后的 Product 列表
   */
  private List<Product> convertSkuProductsToDuration(ProductDetails productDetails) {
    // Produces at most one Product: the SKU whose Google Play product id equals the details'
    // product id. An empty list is returned when transcriptionSkus is null or no SKU matches.
    List<Product> productList = new ArrayList<>();

    if (transcriptionSkus == null) {
      return productList;
    }

    SkuProduct sku = null;
    for(int i = 0; i < transcriptionSkus.size(); i++){
      SkuProduct skuProduct = transcriptionSkus.get(i);
      if(skuProduct.getGooglePlayProductId().equals(productDetails.getProductId())){
          sku = skuProduct;
          break;
      }
    }

    if(sku == null){
      return productList;
    }

    Product product = new Product();
    // 获取显示价格
    String formattedPrice = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
    // The fallback joins currency and backend price with a space, for example "USD" and 4.99 give
    // "USD 4.99".
    if (formattedPrice == null) {
      formattedPrice = sku.getCurrency() + " " + sku.getPrice();
    }

    // The title is the granted minutes followed by the minutes text, for example 120 gives "120
    // <minutes>"; the same minutes value is also passed as the product's minutes.
    product.setGoogleProduct(String.valueOf(sku.getProductId()),
        productDetails.getProductId(),
        sku.getMinutesGranted() + " " + context.getString(R.string.pay_txt_transcription_minutes),
        null,
        null,
        sku.getMinutesGranted(),
        formattedPrice,
        sku.getTranscriptionProductRemark(context),
        null,
        sku.getCurrency());
    productList.add(product);

    return productList;
  }

  /**
   * 统一购买入口 - 根据编译环境自动选择购买方式
   *
   * @param product 商品
   * @param productType 商品类型（用于国内版）
   */
  public void purchase(Product product, String productType) {
    // productType is used only on the ChinaApi path, where it is attached to the created order
    // response.
    if (ApiConfig2.isChinaApi()) {
      // 国内版：创建内购订单
      purchaseDomestic(product, productType);
    } else {
      // 国际版：使用Google Play购买
      purchaseGoogle(product);
    }
  }

  /** 选择会员商品 */
  public void selectMembershipProduct(Product product) {
    selectedMembershipSource.setValue(product);
  }

  /** 选择转写时长商品 */
  public void selectDurationProduct(Product product) {
    selectedDurationSource.setValue(product);
  }

  /** 加载用户状态（使用合并接口） */
  public void loadUserState() {
    // Shows the loading state and then delegates. The no-loading variant is the silent refresh,
    // although its callbacks still call setLoading(false) when they finish.
    setLoading(true);
    loadUserStateNoLoading();
  }

  public void loadUserStateNoLoading(){
    addDisposable(
        ApiClient.getApiService()
            .getMemberAndTransInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(
                new DisposableObserver<ApiResponse<MemberAndTransInfoResponse>>() {
                  @Override
                  public void onNext(
                      ApiResponse<MemberAndTransInfoResponse> response) {
                    setLoading(false);
                    if (response.isSuccess() && response.getData() != null) {
                      MemberAndTransInfoResponse data = response.getData();
                      // On an unsuccessful response the previous user state is kept and only the
                      // error message is shown.
                      userStateSource.setValue(convertToUserState(data));
                      // 更新会员状态标志（判断 isValid）
                      hasMembershipSource.setValue(
                          data.getMember() != null && data.getMember().isValid());
                    } else {
                      showError(response.getMessage());
                    }
                  }

                  @Override
                  public void onError(Throwable e) {
                    setLoading(false);
                    showError(e.getMessage());
                  }

                  @Override
                  public void onComplete() {
                    setLoading(false);
                  }
                }));
  }

  /** 将API响应转换为UserState */
  private UserState convertToUserState(MemberAndTransInfoResponse response) {
    // A missing member leaves membership null, and a missing package leaves duration null, so
    // observers must handle either half being absent. When the member has no minutes block, the
    // counts default to 0, unlimited to false and the reset date to an empty string.
    UserState.MembershipStatus membership = null;
    UserState.DurationStatus duration = null;

    if (response.getMember() != null) {
      MemberAndTransInfoResponse.MemberInfo member = response.getMember();
      int remainingMinutes = 0;
      int totalMinutes = 0;
      boolean isUnlimited = false;
      String nextResetDate = "";
      if(member.getMinutes() != null) {
        remainingMinutes = member.getMinutes().getRemaining();
        totalMinutes = member.getMinutes().getPlanTotal();
        isUnlimited = member.getMinutes().isUnlimited();
        if (member.getMinutes().getNextResetDate() != null) {
          nextResetDate = member.getMinutes().getNextResetDate();
        }
      }

      String memberTypeName = "";
      if (member.getMemberTypeName() != null) {
        memberTypeName = member.getMemberTypeName();
      }

      // An unlimited plan reports 99999999 as its total, so a plan with planTotal 300 and
      // isUnlimited true shows 99999999 rather than 300.
      membership =
          new UserState.MembershipStatus(
              memberTypeName,
              remainingMinutes,
              isUnlimited ? 99999999:totalMinutes,
              nextResetDate == null? "-" : nextResetDate,
              member.getMemberType());
    }

    if (response.getTranscriptionPackage() != null) {
      MemberAndTransInfoResponse.TranscriptionPackageInfo pkg =
          response.getTranscriptionPackage();

      // Only the expiry date gets a fallback, an empty string; the minute counts and status are
      // passed on as returned.
      duration =
          new UserState.DurationStatus(
              pkg.getRemainingMinutes(),
              pkg.getTotalMinutes(),
              pkg.getExpireDate() != null ? pkg.getExpireDate() : "",
              pkg.getStatus());
    }

    return new UserState(membership, duration);
  }

  /**
   * 国内版购买 - 调用API创建内购订单
   */
  private void purchaseDomestic(Product product, String productType) {
    setLoading(true);

    // The order is keyed by ApiClient.DEVICE_SN and the product's goods id.
    CreateInternalOrderRequest request = new CreateInternalOrderRequest(ApiClient.DEVICE_SN, product.getGoodsId());

    addDisposable(
        ApiClient.getApiService()
            .createInternalOrder(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(
                new DisposableObserver<ApiResponse<CreateInternalOrderResponse>>() {
                  @Override
                  public void onNext(
                      ApiResponse<CreateInternalOrderResponse> response) {
                    setLoading(false);
                    if (response.isSuccess() && response.getData() != null) {
                      CreateInternalOrderResponse orderResponse = response.getData();
                      // The response is tagged with the product type and product name before
                      // publishing, so the observer has everything it needs to start payment.
                      // clearCreatedOrderResponse sets it back to null, so an observer that
                      // re-attaches does not receive the same order again.
                      orderResponse.setProductType(productType);
                      orderResponse.setGoodsName(product.getName());
                      createdOrderSource.setValue(orderResponse);
                    } else {
                      showError(response.getMessage());
                    }
                  }

                  @Override
                  public void onError(Throwable e) {
                    setLoading(false);
                    showError(e.getMessage());
                  }

                  @Override
                  public void onComplete() {
                    setLoading(false);
                  }
                }));
  }

  /**
   * 国际版购买 - 使用Google Play Billing
   */
  private void purchaseGoogle(Product product) {
    // When billing is not ready, no backend order is created and only a message is shown.
    if (billingHelper == null || !billingHelper.isReady()) {
      showMessage(R.string.pay_txt_google_play_not_ready);
      return;
    }

    // 调用API创建Google订单
    setLoading(true);

    // The backend order references product.getId(), which the Google converters set from the
    // backend SKU's product id.
    CreateGoogleOrderRequest request = new CreateGoogleOrderRequest(product.getId(), "");

    addDisposable(
        ApiClient.getApiService()
            .createGoogleOrder(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(
                new DisposableObserver<ApiResponse<GoogleOrderResponse>>() {
                  @Override
                  public void onNext(ApiResponse<GoogleOrderResponse> response) {
                    setLoading(false);
                    if (response.isSuccess() && response.getData() != null) {
                      GoogleOrderResponse orderResponse = response.getData();
                      // The order response is published before billing is launched, independent of
                      // whether the launch succeeds.
                      googleOrderSource.setValue(orderResponse);

                      // 直接获取 googleGoodsId 并发起 Google Play 购买
                      String googleGoodsId = product.getGoogleGoodsId();
                      String googleGroupId = product.getGoogleGroupId();

                      // Without a Google goods id the order created above is not passed to
                      // billing, and only a message is shown.
                      if (googleGoodsId != null) {
                        launchGooglePurchase(
                            googleGoodsId,
                            orderResponse.getOrderId(),
                            googleGroupId,
                            orderResponse.getUserId());
                      } else {
                        showMessage(R.string.pay_txt_google_product_not_found);
                      }
                    } else {
                      showError(response.getMessage());
                    }
                  }

                  @Override
                  public void onError(Throwable e) {
                    setLoading(false);
                    showError(e.getMessage());
                  }

                  @Override
                  public void onComplete() {
                    setLoading(false);
                  }
                }));
  }

  /**
   * Stores the backend order id before launching, so that billingCallback.onSuccess can include it
   * in verification. Subscriptions carry offers and are bought with the offer token of the offer
   * whose base plan id equals googleGoodsId; offerToken stays empty if none matches. One-time
   * products have no offers and are bought by product id.
   */
  private void launchGooglePurchase(
      String googleGoodsId,
      Long orderId,
      String googleGroupId,
      Long userId) {
    if (activity == null) {
      showMessage(R.string.pay_txt_activity_is_null);
      return;
    }

    this.orderId = orderId;
    ProductDetails productDetails = billingHelper.getProductDetails(googleGoodsId, googleGroupId);

    List<ProductDetails.SubscriptionOfferDetails> offerDetails = productDetails.getSubscriptionOfferDetails();
    if(offerDetails != null && !offerDetails.isEmpty()){
      String offerToken = "";
      for(ProductDetails.SubscriptionOfferDetails details : offerDetails){
        if(details.getBasePlanId().equals(googleGoodsId)){
          offerToken = details.getOfferToken();
          break;
        }
      }

      Log.i(TAG, "launchGooglePurchase: purchaseWithOfferToken");
      billingHelper.purchaseWithOfferToken(activity,productDetails, offerToken, orderId, userId);
    }else{
      // 发起购买
      Log.i(TAG, "launchGooglePurchase: purchase");
      billingHelper.purchase(activity, googleGoodsId, orderId, userId);
    }
  }

  /** 验证Google支付状态，验证成功后进行消费或者确认收货 */
  public void verifyGooglePayment(
      String productId, String purchaseToken, String orderId) {
    setLoading(true);

    VerifyGooglePaymentRequest request =
        new VerifyGooglePaymentRequest(
            this.orderId, "google", productId, purchaseToken, orderId);

    addDisposable(
        ApiClient.getApiService()
            .verifyGooglePayment(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(
                new DisposableObserver<ApiResponse<String>>() {
                  @Override
                  public void onNext(ApiResponse<String> response) {
                    setLoading(false);
                    if (response.isSuccess()) {
                      // 验证成功，进行消费或确认
                      if (billingHelper != null) {
                        // Subscriptions are acknowledged and everything else is consumed, which
                        // lets one-time products be bought again. Either path reloads the user
                        // state only when billing reports OK.
                        if (billingHelper.isSubscriptionProduct(productId)) {
                          // 订阅类商品 - 确认收货
                          billingHelper.acknowledgePurchaseAfterVerification(
                              purchaseToken,
                              new AcknowledgePurchaseResponseListener() {
                                @Override
                                public void onAcknowledgePurchaseResponse(
                                    @NonNull BillingResult billingResult) {
                                  if (billingResult.getResponseCode()
                                      == BillingClient.BillingResponseCode.OK) {
                                    Log.i(TAG, "onAcknowledgePurchaseResponse: 订阅消费成功");
                                    // 确认收货后刷新用户状态
                                    loadUserState();
                                  } else {
                                    showError(
                                        context.getString(
                                            R.string.pay_txt_acknowledge_purchase_failed,
                                            billingResult.getDebugMessage()));
                                  }
                                }
                              });
                        } else {
                          // 一次性商品 - 消费
                          billingHelper.consumePurchaseAfterVerification(
                              purchaseToken,
                              new ConsumeResponseListener() {
                                @Override
                                public void onConsumeResponse(
                                    @NonNull BillingResult billingResult,
                                    @NonNull String s) {
                                  if (billingResult.getResponseCode()
                                      == BillingClient.BillingResponseCode.OK) {
                                    Log.i(TAG, "onConsumeResponse: 一次性消费成功");
                                    // 消费完成后刷新用户状态
                                    loadUserState();
                                  } else {
                                    showError(
                                        context.getString(
                                            R.string.pay_txt_consume_purchase_failed,
                                            billingResult.getDebugMessage()));
                                  }
                                }
                              });
                        }
                      } else {
                        // If the helper was destroyed while the request was running, the purchase
                        // cannot be finalised here, and only the user state is refreshed.
                        loadUserState();
                      }
                    } else {
                      showError(response.getMessage());
                    }
                  }

                  @Override
                  public void onError(Throwable e) {
                    setLoading(false);
                    showError(e.getMessage());
                  }

                  @Override
                  public void onComplete() {
                    setLoading(false);
                  }
                }));
  }

  /** 清除创建订单响应 */
  public void clearCreatedOrderResponse() {
    // Resets the domestic order so a re-attached observer does not act on an order it has already
    // handled.
    createdOrderSource.setValue(null);
  }

  /** 清除 Google 订单响应 */
  public void clearGoogleOrderResponse() {
    // Same reset for the Google order response.
    googleOrderSource.setValue(null);
  }

  /**
   * Defaults to true; while it is false, billingCallback ignores successful purchase results.
   */
  public boolean activityVisible = true;

  public void setActivity(Activity activity) {
    this.activity = activity;
  }

  public void setActivityVisible(boolean activityVisible) {
    this.activityVisible = activityVisible;
  }

  /** 将支付Activity结果传递给GooglePlayBillingHelper处理 */
  public void onPaymentActivityResult(int requestCode, int resultCode, Intent data) {
    if (billingHelper != null) {
      billingHelper.onActivityResult(requestCode, resultCode, data);
    }
  }

  /** 获取 GooglePlayBillingHelper 实例 */
  public GooglePlayBillingHelper getGoogleBillingHelper() {
    return billingHelper;
  }

  @Override
  public void onCleared() {
    super.onCleared();
    Log.i(TAG, "onCleared: ProductListViewModel");
    if (billingHelper != null) {
      billingHelper.destroy();
      billingHelper = null;
    }
  }
}
