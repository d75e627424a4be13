/*
 * Builds the account page: login state, the last device name, sync and file-transfer settings, and
 * the membership, enjoyment and transcription cards, with each row tap opening a settings,
 * document or payment screen. The cards are drawn from two sources. The cached UserInfo in SPUtils
 * is read in initView and onResume. The EnjoyPackageViewModel's userState LiveData is refreshed by
 * onResume when a token is stored, and its observer redraws the cards from the server response.
 * initPayHeader copies token, device and locale data into ApiClient's static fields, in onCreate
 * and again before each payment screen opens. Public methods let callers update the device name,
 * the cached device file names and the update red dot.
 */
package com.aldazo.vadiutor.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.lifecycle.ViewModelProvider;

import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.activity.device.MyDevicesActivity;
import com.aldazo.vadiutor.activity.login.LoginActivity;
import com.aldazo.vadiutor.activity.mine.feedback.FeedbackActivity;
import com.aldazo.vadiutor.base.BaseFragment;
import com.aldazo.vadiutor.bean.VersionData2;
import com.aldazo.vadiutor.bean.login.UserInfo;
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager;
import com.aldazo.vadiutor.database.device.DeviceInfo;
import com.aldazo.vadiutor.fragment.sync.cloudsync.ServerSyncActivity;
import com.aldazo.vadiutor.utils.CheckUpdateRepository;
import com.aldazo.vadiutor.utils.DocUtils;
import com.aldazo.vadiutor.utils.LaunchUtils;
import com.aldazo.vadiutor.utils.MenuBottomDialogHelper;
import com.aldazo.vadiutor.utils.SPUtils;
import com.aldazo.vadiutor.utils.ToastUtil;
import com.aldazo.vadiutor.utils.Utils;
import com.velratia.pay.data.model.MemberAndTransInfoResponse;
import com.velratia.pay.ui.activity.EnjoyPackageActivity;
import com.velratia.pay.ui.activity.OrderListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.ApiClient;
import unnamed.ApiConfig2;
import unnamed.ColorCompat;
import unnamed.EnjoyPackageViewModel;
import unnamed.FragmentMineBinding;
import unnamed.MemberType;
import androidx.annotation.Nullable;
import unnamed.PenConnection;

public class MineViewFragment extends BaseFragment<FragmentMineBinding> implements View.OnClickListener {

    public static final String TAG = "MineFragment";

    /**
     * Filled asynchronously by the loadData callback, so it stays null until that database query
     * returns.
     */
    public List<DeviceInfo> deviceList;
    /**
     * Final list whose contents are either replaced wholesale or shrunk by one name through
     * updateCacheDeviceFileList, and handed to MyDevicesActivity when the device row is tapped.
     */
    public final ArrayList<String> cachedDeviceFileNames = new ArrayList<>();

    /**
     * Created lazily on the first tap of the device-files row and reused for later taps.
     */
    public SetTransferStateDialog setTransferStateDialog = null;

    public static MineViewFragment newInstance() {
        return new MineViewFragment();
    }

    /**
     * Set in initView and scoped to this fragment; onResume calls it, so initView has to have run
     * before onResume for loadUserState to work.
     */
    public EnjoyPackageViewModel viewModel;

    @Override
    public String getPageName() {
        return "mi";
    }

    /**
     * 刷新最新版本小红点
     *
     * @param hasUpdate true 显示小红点
     */
    public void refreshNewVersionRedPoint(boolean hasUpdate) {
        // Main's update observer can fire (a result already held) before this page's view is made.
        if (binding == null) return;
        binding.pointNewVersion.setVisibility(hasUpdate ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化设置值
     */
    private void initPayHeader() {
        // The stored token doubles as the logged-in test: LAST_DEVICE_SN is read from storage only
        // when a token exists, and is blanked otherwise.
        String userId = SPUtils.getInstance().getString("KEY_TOKEN");
        ApiClient.USER_TOKEN = userId;
        if (userId.isEmpty()) {
            ApiClient.LAST_DEVICE_SN = "";
        } else {
            ApiClient.LAST_DEVICE_SN = SPUtils.getInstance().getString("DEVICE_LAST_CONNECT_SN");
        }

        // Defaults to an empty string, so updateDeviceInfo gets "" rather than null when there is
        // no cached UserInfo or it has no user id.
        String loginUserId = "";
        UserInfo userInfo = SPUtils.getInstance().getUserInfo();
        if (userInfo != null) {
            if (userInfo.getUserId() != null) {
                loginUserId = userInfo.getUserId();
            }
        }
        // Unlike LAST_DEVICE_SN, DEVICE_SN is set from storage whatever the login state, with an
        // explicit empty default.
        String sn = SPUtils.getInstance().getString("DEVICE_LAST_CONNECT_SN", "");
        // The pen's mac and name are read from the RecordPenManager singleton; either may be null,
        // and each null is replaced by "" before it reaches ApiClient.
        RecordPenManager penConnection = RecordPenManager.inst;
        String mac = penConnection.mac;
        if (mac == null) {
            mac = "";
        }
        String model = penConnection.name;
        if (model == null) {
            model = "";
        }
        ApiClient.DEVICE_SN = sn;
        // Arguments are positional: phone brand, phone model, app version, OS release, pen mac,
        // pen name, install uid, user id, stored latitude and longitude, app language code, a flag
        // that is true when the API is not the China one, then the privacy-policy and
        // user-agreement paths.
        ApiClient.updateDeviceInfo(Build.BRAND, Build.MODEL, Utils.getVersion(MyApp.getInst()), Build.VERSION.RELEASE,
                mac, model, SPUtils.getInstance().getString("KEY_UID"), loginUserId,
                SPUtils.getInstance().getString("SP_KEY_LOCATION_LATITUDE"),
                SPUtils.getInstance().getString("SP_KEY_LOCATION_LONGITUDE"), SPUtils.getInstance().getAppLanguageCode(),
                !ApiConfig2.isChinaApi(), DocUtils.getPrivacyPolicyPath(), DocUtils.getUserAgreementPath());
    }

    @Override
    public FragmentMineBinding provideViewBinding(ViewGroup container) {
        return FragmentMineBinding.inflate(getLayoutInflater(), container, false);
    }

    @Override
    public void initView() {
        super.initView();

        // Draws the cards from the cached UserInfo straight away; once the userState observer
        // receives a server response, it redraws the same views.
        refreshUserInfo();

        binding.serverLayout.setOnClickListener(this);
        binding.deviceLayout.setOnClickListener(this);
        binding.layoutDeviceFiles.setOnClickListener(this);
        binding.userFeedback.setOnClickListener(this);
        binding.mineAbout.setOnClickListener(this);
        binding.updateApp.setOnClickListener(this);
        binding.updateLanguage.setOnClickListener(this);
        binding.loginLayout.setOnClickListener(this);
        binding.lineVipAndTime.setOnClickListener(this);
        binding.lineMineOrder.setOnClickListener(this);
        binding.conUnlockFreeVip.setOnClickListener(this);

        // An empty stored language means no choice has been saved yet, so the label is derived
        // from the system locale; after a match is stored, later calls take the else branch.
        String currentLanguage = SPUtils.getInstance().getString("CURRENT_LANGUAGE");
        if (TextUtils.isEmpty(currentLanguage)) {
            //获取系统语言
            Locale sysLocal = getActivity().getResources().getConfiguration().locale;
            //语言名称
            String sysLanguage = sysLocal.toString();
            // Each enum value is tested in turn. For the two locale strings checked first, every
            // pass sets the traditional label and nothing is stored. Otherwise each code that is a
            // substring of the locale string is stored, so with several matches the last one in
            // enum order wins. For example, if a code were "en", a locale "en_US" would match it.
            // If nothing matches, the label keeps its layout text.
            Language[] languages = Language.values();
            for (Language language : languages) {
                if (sysLanguage.equals("zh_CN_#Hant") || sysLanguage.equals("zh_TW")) {
                    binding.selectLanguage.setText(R.string.language_traditional);
                } else {
                    String languageCode = language.getCode();
                    if (sysLanguage.contains(languageCode)) {
                        // Both the CURRENT_LANGUAGE key and the app language code are written,
                        // keeping the two in step.
                        SPUtils.getInstance().putString("CURRENT_LANGUAGE", languageCode);
                        SPUtils.getInstance().putAppLanguageCode(languageCode);
                        String languageString = Language.getLanguageString(languageCode, getActivity());
                        binding.selectLanguage.setText(languageString);
                    }
                }
            }
        } else {
            String languageString = Language.getLanguageString(currentLanguage, getActivity());
            binding.selectLanguage.setText(languageString);
        }

        // The version label is fixed text here and is not read from package info, unlike the
        // version passed to ApiClient in initPayHeader.
        binding.updateAppMore.setText("v2.2.1-c");
        // device_server is a format string, and the private-server text is passed in as its
        // argument.
        binding.tvServerName.setText(getResources().getString(R.string.device_server, getResources().getString(R.string.string_private)));

        // The ViewModel must exist before observeProductListViewModel, which attaches to its
        // userState.
        viewModel = new ViewModelProvider(this).get(EnjoyPackageViewModel.class);
        observeProductListViewModel();
        binding.serverLayout.setVisibility(View.VISIBLE);
        binding.webLayout.setVisibility(View.VISIBLE);
        // Read once here; the copy listener below uses this same snapshot, so a later change to
        // the cached H5 URL is not seen by it.
        UserInfo userInfo = SPUtils.getInstance().getUserInfo();
        if (userInfo != null) {
            binding.tvWebState.setText(userInfo.getH5Url());
        }
        binding.tvWebState.setOnClickListener(v -> {
            if (userInfo != null) {
                MenuBottomDialogHelper.INSTANCE.copyContent(MyApp.getInst(), "url", userInfo.getH5Url());
                ToastUtil.showToastShort(getResources().getString(R.string.common_copied));
            }
        });

        binding.lineVip.setVisibility(View.VISIBLE);
        binding.lineMineOrder.setVisibility(View.VISIBLE);

        // Clears the shared update LiveData to null before an observer tied to this fragment's
        // lifecycle is attached; that observer's body does nothing with the value.
        CheckUpdateRepository.INSTANCE.getUpdateLiveData().setValue(null);
        CheckUpdateRepository.INSTANCE.getUpdateLiveData().observe(this, (VersionData2 data) -> {
        });
    }

    /**
     * Redraws from the cached UserInfo only. With no cached UserInfo, just the server-state text
     * and the VIP line are reset, and the cards are left as they were.
     */
    private void refreshUserInfo() {
        UserInfo userInfo = SPUtils.getInstance().getUserInfo();
        if (userInfo != null) {
            binding.tvServerState.setText(userInfo.getSettingSyncStatus() == 1 ? requireActivity().getResources().getString(R.string.device_server_sync_open)
                    : requireActivity().getResources().getString(R.string.device_server_sync_close));
            binding.tvWebState.setText(userInfo.getH5Url());
            int fileTransferStatus = userInfo.getFileTransferStatus();
            // Status 0 shows the delete text and 1 the save text; any other value leaves the
            // description unchanged.
            if (fileTransferStatus == 0) {
                binding.tvDeviceFilesDesc.setText(getResources().getString(R.string.string_transfer_delete));
            } else if (fileTransferStatus == 1) {
                binding.tvDeviceFilesDesc.setText(getResources().getString(R.string.string_transfer_save));
            }

            // A free SN hides every quota card and the unlock entry, along with the whole VIP
            // line.
            if (userInfo.isSnIsFree()) {
                binding.durationCard.setVisibility(View.GONE);
                binding.membershipCard.setVisibility(View.GONE);
                binding.enjoyCard.setVisibility(View.GONE);
                Log.e("test333", "----------------333");
                binding.conUnlockFreeVip.setVisibility(View.GONE);
                binding.lineVip.setVisibility(View.GONE);
            } else {
                binding.lineVip.setVisibility(View.VISIBLE);
                boolean hasMember = userInfo.getMember() != null;
                if (hasMember) {
                    binding.membershipCard.setVisibility(View.VISIBLE);
                    MemberAndTransInfoResponse.MemberInfo member = userInfo.getMember();
                    // Advanced members see the unlimited label instead of a remaining count.
                    // Unlike updateUserStateUI, this tip shows no plan total, only "/ " plus the
                    // minutes label.
                    binding.tvDurationRemainingTime.setText(MemberType.ADVANCED.equals(member.getMemberType()) ? getString(com.velratia.pay.R.string.pay_txt_unlimited) + " " : member.getMinutes().getRemaining() + " ");
                    binding.tvDurationRemainingTimeTips.setText("/ " + getResources().getString(com.velratia.pay.R.string.pay_txt_minutes));
                    binding.tvNextUpdate.setText(member.getMinutes().getNextResetDate());
                } else {
                    binding.membershipCard.setVisibility(View.GONE);
                }
                boolean hasPack = userInfo.getEnjoyPackage() != null;
                if (hasPack) {
                    MemberAndTransInfoResponse.EnjoymentMember enjoyPackage = userInfo.getEnjoyPackage();
                    binding.enjoyCard.setVisibility(View.VISIBLE);
                    binding.tvEnjoyName.setText(com.velratia.pay.R.string.pay_txt_enjoy_package);
                    binding.tvEnjoyRecordTimeTips.setText(getResources().getString(com.velratia.pay.R.string.pay_txt_minutes));
                    binding.tvEnjoyExpiryDate.setText(enjoyPackage.getExpireAt());
                    // Separators appear only below a card that is shown above them. For example,
                    // with no member, an enjoy package and a transcription package, lineEnjoy is
                    // GONE and lineDuration is VISIBLE.
                    binding.lineEnjoy.setVisibility(hasMember ? View.VISIBLE : View.GONE);
                } else {
                    binding.enjoyCard.setVisibility(View.GONE);
                }

                if (userInfo.getTranscriptionPackage() != null) {
                    MemberAndTransInfoResponse.TranscriptionPackageInfo packageInfo = userInfo.getTranscriptionPackage();
                    binding.durationCard.setVisibility(View.VISIBLE);
                    binding.tvDurationRecordTime.setText(packageInfo.getRemainingMinutes() + " ");
                    binding.tvDurationRecordTimeTips.setText("/ " + packageInfo.getTotalMinutes() + " " + getResources().getString(com.velratia.pay.R.string.pay_txt_minutes));
                    binding.tvExpiryDate.setText(packageInfo.getExpireDate());
                    binding.lineDuration.setVisibility(hasMember || hasPack ? View.VISIBLE : View.GONE);
                } else {
                    binding.durationCard.setVisibility(View.GONE);
                }
                Log.e("test333", "----------------444 " + hasMember);
                // The unlock entry is shown only to a non-free SN that has no membership.
                binding.conUnlockFreeVip.setVisibility(hasMember ? View.GONE : View.VISIBLE);
            }

        } else {
            binding.tvServerState.setText("");
            binding.lineVip.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {

        // Queries devices through the app's DAO with a 0L argument. The callback stores the
        // result, and returning null satisfies the Kotlin function type's Unit result.
        LaunchUtils.INSTANCE.getDeviceInDb(MyApp.getInst().getDeviceDao(), 0L, deviceInfos -> {
            deviceList = deviceInfos;
            return null;
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Each branch either starts an activity, opens a
        // dialog or sheet, or does nothing.
        if (v.getId() == R.id.server_layout) {

            Intent intent = new Intent(getActivity(), ServerSyncActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.user_feedback) {

            Intent intent = new Intent(getActivity(), FeedbackActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.update_app) {
            Intent intent = new Intent(getActivity(), AboutActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.update_language) {
            Intent intent = new Intent(getActivity(), LanguageActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_user_agreement) {

            Bundle bundle = new Bundle();
            Intent intent = new Intent(getActivity(), StatementActivity.class);
            // The isUserAgreement extra selects the document: 0 for the user agreement, 1 for the
            // privacy policy, 2 for the user manual, each paired with the matching URL path.
            bundle.putInt("isUserAgreement", 0);
            bundle.putString("url", DocUtils.getUserAgreementPath());
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_privacy_policy) {

            Bundle bundle = new Bundle();
            Intent intent = new Intent(getActivity(), StatementActivity.class);
            bundle.putInt("isUserAgreement", 1);
            bundle.putString("url", DocUtils.getPrivacyPolicyPath());
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v.getId() == R.id.user_manual) {

            Bundle bundle = new Bundle();
            Intent intent = new Intent(getActivity(), StatementActivity.class);
            bundle.putInt("isUserAgreement", 2);
            bundle.putString("url", DocUtils.getUserManualPath());
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v.getId() == R.id.device_layout) {
            // Passes the current cached device file names, kept up to date by
            // updateCacheDeviceFileList.
            MyDevicesActivity.start(requireActivity(), cachedDeviceFileNames);
        } else if (v.getId() == R.id.layout_device_files) {
            showSetTransferStateDialog();
        } else if (v.getId() == R.id.login_layout) {
            // The login row opens the settings screen, not the login screen.
            toSetting();
        } else if (v.getId() == R.id.user_manual) {
            // Unreachable: user_manual is handled by the earlier branch.
        } else if (v.getId() == R.id.line_vip_and_time) {
            // Re-runs initPayHeader so the payment screen's API calls carry the current token,
            // device SN and pen data rather than the values from onCreate.
            initPayHeader();
            Intent intent = new Intent(requireContext(), EnjoyPackageActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.line_mine_order) {
            initPayHeader();
            Intent intent = new Intent(requireContext(), OrderListActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.con_unlock_free_vip) {
            // The bottom sheet is created and shown through its companion factory, using the
            // parent fragment manager.
            DialogUnlockVipSheet.Companion.newInstance(getParentFragmentManager());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so it touches only ApiClient's statics and storage, never
        // binding.
        initPayHeader();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume, so logging in or out elsewhere shows up when the page returns.
        String token = SPUtils.getInstance().getString("KEY_TOKEN");
        String loginEmail = SPUtils.getInstance().getString("KEY_LOGIN_EMAIL");
        String loginPhone = SPUtils.getInstance().getString("KEY_LOGIN_PHONE");

        // With a token, user state is requested from the server and the login row shows the email
        // for login type 0, otherwise the phone.
        if (!TextUtils.isEmpty(token)) {
            viewModel.loadUserState();
            binding.loginLayout.setVisibility(View.VISIBLE);
            int lastLoginType = SPUtils.getInstance().getLastLoginType();
            if (lastLoginType == 0) {
                binding.txtLoginUserName.setText(loginEmail);
            } else {
                binding.txtLoginUserName.setText(loginPhone);
            }
        } else {
            binding.loginLayout.setVisibility(View.GONE);
        }
        // Shows the stored last-connected name; refreshDeviceNameUi may later replace or clear it
        // based on the live connection.
        String name = SPUtils.getInstance().getString("DEVICE_LAST_CONNECT_NAME", "");
        binding.tvDeviceName.setText(name);

        UserInfo userInfo = SPUtils.getInstance().getUserInfo();
        // An early guess from the cached UserInfo; updateUserStateUI sets this visibility again
        // when the server response arrives.
        if (userInfo != null && (userInfo.isSnIsFree() || userInfo.getMember() != null)) {
            Log.e("test333", "----------------666 ");
            binding.conUnlockFreeVip.setVisibility(View.GONE);
        } else {
            Log.e("test333", "----------------777 ");
            binding.conUnlockFreeVip.setVisibility(View.VISIBLE);
        }
        if (userInfo != null) {
            binding.tvServerState.setText(userInfo.getSettingSyncStatus() == 1 ? requireActivity().getResources().getString(R.string.device_server_sync_open)
                    : requireActivity().getResources().getString(R.string.device_server_sync_close));
        }
    }

    @Override
    public boolean needDialog() {
        return true;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void toLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    private void toSetting() {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        startActivity(intent);
    }

    /**
     * 更新最新设备名称
     */
    public void refreshDeviceNameUi() {
        // Returns early when the fragment is not attached or is being removed, so binding and
        // resources are not touched then.
        if (!isAdded() || isRemoving() || isDetached()) {
            return;
        }

        // Disconnected clears the name. When connected, the name is set only if deviceInfoBean is
        // present, otherwise the old text stays.
        if (!PenConnection.getInst().isConnected()) {
            binding.tvDeviceName.setText("");
        } else {
            //获取设备信息
            if (RecordPenManager.deviceInfoBean != null) {
                binding.tvDeviceName.setText(RecordPenManager.deviceInfoBean.getDeviceName());
            }
        }
    }

    /**
     * 更新设备的文件名列表
     *
     * @param isDeleteFile true表示删除单个文件
     */
    public void updateCacheDeviceFileList(boolean isDeleteFile, List<String> deviceFileList) {
        // A delete removes only the first element of the list, so the list must be non-empty. For
        // example, the cache [a, b, c] with a delete of [b] becomes [a, c], while a full refresh
        // with [x] gives [x].
        if (isDeleteFile) {
            removeCacheDeviceFileList(deviceFileList.get(0));
        } else {
            cachedDeviceFileNames.clear();
            cachedDeviceFileNames.addAll(deviceFileList);
        }
    }

    public void removeCacheDeviceFileList(String fileName) {
        // Removes the first equal name only; an absent name leaves the list unchanged.
        cachedDeviceFileNames.remove(fileName);
    }

    private void showSetTransferStateDialog() {
        if (setTransferStateDialog == null) {
            // The dialog's callback maps item 0 to the delete text and 1 to the save text, and
            // returns null for a Kotlin Unit result. The guard skips UI work once the fragment is
            // detached.
            setTransferStateDialog = SetTransferStateDialog.getInstance(getActivity(), (item, dialog) -> {
                if (!isAdded() || isDetached()) {
                    return null;
                }
                if (item == 0) {
                    binding.tvDeviceFilesDesc.setText(getResources().getString(R.string.string_transfer_delete));
                } else if (item == 1) {
                    binding.tvDeviceFilesDesc.setText(getResources().getString(R.string.string_transfer_save));
                }

                return null;
            });

        }
        // Shows the dialog only when it has no dialog yet or it is not showing, so a second tap
        // while it is open does nothing.
        if (setTransferStateDialog.getDialog() == null || !setTransferStateDialog.getDialog().isShowing()) {
            setTransferStateDialog.show(getActivity().getSupportFragmentManager(), "showSetTransferStateDialog");
        }
    }

    private void dismissSetTransferStateDialog() {
        if (setTransferStateDialog != null) {
            // Dismisses only while the dialog is showing; otherwise nothing happens.
            if (setTransferStateDialog.getDialog() != null && setTransferStateDialog.getDialog().isShowing()) {
                setTransferStateDialog.dismiss();
            }
        }
    }

    private void observeProductListViewModel() {
        // 观察用户权益信息
        viewModel.userState.observe(getViewLifecycleOwner(), response -> {
            if (response != null) {
                updateMembershipCardUI(response);
                updateUserStateUI(response);
            }
        });
    }

    private void updateMembershipCardUI(MemberAndTransInfoResponse response) {
        // With no member this stays empty, so no tier matches and the else branch hides the badge
        // and shows the unconnected-device text.
        String memberType = "";
        if (response != null && response.getMember() != null) {
            memberType = response.getMember().getMemberType();
        }
        // Each tier sets its own background tint, icon tint, text colour and label, taken from
        // matching colour and string pairs.
        if (MemberType.ADVANCED.equals(memberType)) {
            // 高级会员
            binding.llMemberType.setVisibility(View.VISIBLE);
            binding.tvUnconnectDevice.setVisibility(View.GONE);
            binding.llMemberType.setBackgroundTintList(ColorStateList.valueOf(ColorCompat.getColor(R.color.member_premium_bg)));
            binding.ivMemberIcon.setImageTintList(ColorStateList.valueOf(ColorCompat.getColor(R.color.member_premium)));
            binding.tvMemberText.setTextColor(getResources().getColor(R.color.member_premium, null));
            binding.tvMemberText.setText(getResources().getString(com.velratia.pay.R.string.mine_member_premium));
        } else if (MemberType.INTERMEDIATE.equals(memberType)) {
            // 中级会员
            binding.llMemberType.setVisibility(View.VISIBLE);
            binding.tvUnconnectDevice.setVisibility(View.GONE);
            binding.llMemberType.setBackgroundTintList(ColorStateList.valueOf(ColorCompat.getColor(R.color.member_pro_bg)));
            binding.ivMemberIcon.setImageTintList(ColorStateList.valueOf(ColorCompat.getColor(R.color.member_pro)));
            binding.tvMemberText.setTextColor(getResources().getColor(R.color.member_pro, null));
            binding.tvMemberText.setText(getResources().getString(com.velratia.pay.R.string.mine_member_pro));
        } else if (MemberType.PRIMARY.equals(memberType)) {
            // 初级会员
            binding.llMemberType.setVisibility(View.VISIBLE);
            binding.tvUnconnectDevice.setVisibility(View.GONE);
            binding.llMemberType.setBackgroundTintList(ColorStateList.valueOf(ColorCompat.getColor(R.color.member_basic_bg)));
            binding.ivMemberIcon.setImageTintList(ColorStateList.valueOf(ColorCompat.getColor(R.color.member_basic)));
            binding.tvMemberText.setTextColor(getResources().getColor(R.color.member_basic, null));
            binding.tvMemberText.setText(getResources().getString(com.velratia.pay.R.string.mine_member_basic));
        } else {
            // 未登录或无会员
            binding.llMemberType.setVisibility(View.GONE);
            binding.tvUnconnectDevice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors refreshUserInfo but from the server response, and always shows the cards without a
     * free-SN check.
     */
    private void updateUserStateUI(MemberAndTransInfoResponse response) {
        // 更新本月免费时长卡片
        boolean hasMember = response.getMember() != null;
        if (hasMember) {
            binding.membershipCard.setVisibility(View.VISIBLE);
            MemberAndTransInfoResponse.MemberInfo member = response.getMember();
            binding.tvDurationRemainingTime.setText(MemberType.ADVANCED.equals(member.getMemberType()) ? getString(com.velratia.pay.R.string.pay_txt_unlimited) + " " : member.getMinutes().getRemaining() + " ");
            // Adds the plan total, so a total of 300 gives "/ 300 " followed by the minutes label.
            binding.tvDurationRemainingTimeTips.setText("/ " + member.getMinutes().getPlanTotal() + " " + getResources().getString(com.velratia.pay.R.string.pay_txt_minutes));
            binding.tvNextUpdate.setText(member.getMinutes().getNextResetDate());
        } else {
            binding.membershipCard.setVisibility(View.GONE);
        }

        // 更新高级时长卡片
        boolean hasPack = response.getEnjoyPackage() != null;
        if (hasPack) {
            MemberAndTransInfoResponse.EnjoymentMember enjoyPackage = response.getEnjoyPackage();
            binding.enjoyCard.setVisibility(View.VISIBLE);
            binding.tvEnjoyName.setText(com.velratia.pay.R.string.pay_txt_enjoy_package);
            binding.tvEnjoyRecordTimeTips.setText(getResources().getString(com.velratia.pay.R.string.pay_txt_minutes));
            binding.tvEnjoyExpiryDate.setText(enjoyPackage.getExpireAt());
            binding.lineEnjoy.setVisibility(hasMember ? View.VISIBLE : View.GONE);
        } else {
            binding.enjoyCard.setVisibility(View.GONE);
        }

        // 更新转写时长卡片
        if (response.getTranscriptionPackage() != null) {
            MemberAndTransInfoResponse.TranscriptionPackageInfo packageInfo = response.getTranscriptionPackage();
            binding.durationCard.setVisibility(View.VISIBLE);
            binding.tvDurationRecordTime.setText(packageInfo.getRemainingMinutes() + " ");
            binding.tvDurationRecordTimeTips.setText("/ " + packageInfo.getTotalMinutes() + " " + getResources().getString(com.velratia.pay.R.string.pay_txt_minutes));
            binding.tvExpiryDate.setText(packageInfo.getExpireDate());
            // The separator is shown when either card above it is shown, the same rule as in
            // refreshUserInfo.
            binding.lineDuration.setVisibility(hasMember || hasPack ? View.VISIBLE : View.GONE);
        } else {
            binding.durationCard.setVisibility(View.GONE);
        }

        Log.e("test333", "----------------555 " + hasMember);
        UserInfo userInfo = SPUtils.getInstance().getUserInfo();
        // Reads the cached UserInfo. The unlock entry is hidden when there is a member or the SN
        // is free, otherwise it is shown.
        binding.conUnlockFreeVip.setVisibility(hasMember || userInfo.isSnIsFree() ? View.GONE : View.VISIBLE);
    }

    /**
     * 更新进度条
     *
     * @param progressBar      进度条
     * @param remainingMinutes 剩余分钟数
     * @param totalMinutes     总分钟数
     */
    private void updateProgressBar(ProgressBar progressBar, int remainingMinutes, int totalMinutes) {
        // A null bar is ignored.
        if (progressBar == null) return;

        // 如果总分钟数为0或负数，设置进度为0
        if (totalMinutes <= 0) {
            // With a non-positive total, max is set to 1 and progress to 0, giving an empty bar
            // whatever the remaining value.
            progressBar.setMax(1);
            progressBar.setProgress(0);
            return;
        }

        // 设置进度条的最大值和当前进度
        progressBar.setMax(totalMinutes);
        // Clamps remaining into [0, total]. For example, with total 100, remaining 120 shows 100,
        // remaining -5 shows 0, and remaining 40 shows 40.
        progressBar.setProgress(Math.max(0, Math.min(remainingMinutes, totalMinutes)));
    }
}
