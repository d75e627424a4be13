/*
 * Drives an AI chat screen: the user types or holds a button to record voice, attaches images,
 * documents, recording files or whole folders of recordings, picks a model and reopens past
 * conversations. Chat, attachment, voice and model state all live in AiChatViewModel and its
 * sub-objects; the fragment forwards user actions to it and redraws from its LiveData observers.
 * The Activity Result launchers are registered in onCreate, and initView creates the ViewModel,
 * list, listeners and observers before loadData sets up the socket helper and model list. Voice
 * recording is allowed only once the ViewModel reports its voice pre-buffer as initialised, and
 * each press-and-hold gesture runs through handleVoiceButtonTouch, whose fields carry state from
 * ACTION_DOWN to the release.
 */
package com.aldazo.vadiutor.fragment.aiV3.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.aldazo.aichatmodule.mgr.AiChatWebSocketHelper;
import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.BaseFragment;
import com.aldazo.vadiutor.bean.ai.AiModelBean;
import com.aldazo.vadiutor.bean.ai.AiModelManager;
import com.aldazo.vadiutor.database.folder.FolderEntity;
import com.aldazo.vadiutor.database.record.RecordDBMessage;
import com.aldazo.vadiutor.fragment.ai.AiFolderPickerDialog;
import com.aldazo.vadiutor.fragment.ai.AttachmentMenuDialog;
import com.aldazo.vadiutor.fragment.ai.ChatHistoryActivity;
import com.aldazo.vadiutor.fragment.ai.FileCountCalculator;
import com.aldazo.vadiutor.fragment.ai.ModelSelectorDialog;
import com.aldazo.vadiutor.fragment.ai.RecordFilePickerDialog;
import com.aldazo.vadiutor.fragment.aiV3.vm.AiChatViewModel;
import com.aldazo.vadiutor.utils.LaunchUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ApiProvider;
import unnamed.Attachment;
import unnamed.AttachmentManager;
import unnamed.AiChatFragmentBinding;
import unnamed.BaseResponse;
import unnamed.ChatAdapter;
import unnamed.DeviceRepository;
import unnamed.EventBus;
import unnamed.LoadListener;
import unnamed.LoadingDialog;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.OnApplyWindowInsetsListener;
import androidx.core.content.ContextCompat;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;
import unnamed.VoiceRecordingOverlay;

import androidx.core.view.ViewCompat;

/**
 * One click listener serves the send, attachment, model, interrupt, history and new-conversation
 * buttons, and onClick tells them apart by view id.
 */
public class AiChatFragment extends BaseFragment<AiChatFragmentBinding> implements View.OnClickListener {

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult reacts only to results
     * carrying this code.
     */
    private static final int REQUEST_RECORD_AUDIO_PERMISSION = 200;
    private static final String MODEL_SELECTOR_TAG = "model_selector";
    /**
     * Upward finger travel, in raw screen pixels from the ACTION_DOWN point, beyond which a
     * release cancels the recording instead of sending it. For example, a press at y=900 dragged
     * to y=790 gives 110, which is over 100, so the overlay switches to cancel mode.
     */
    private static final float SWIPE_UP_CANCEL_THRESHOLD_PX = 100f;

    private AiChatViewModel viewModel;
    private ChatAdapter chatAdapter;
    private VoiceRecordingOverlay voiceRecordingOverlay;
    /**
     * Raw screen Y of the last accepted ACTION_DOWN, used as the reference for the swipe-up
     * distance.
     */
    private float recordStartY = 0;
    /**
     * Set to true only after a granted permission check or permission callback. Until then every
     * ACTION_DOWN on the record button shows a toast and starts nothing.
     */
    private boolean hasRecordPermission = false;
    /**
     * Set and cleared by ACTION_MOVE as the finger crosses the threshold, and read at release to
     * choose between cancelling and sending.
     */
    private boolean isCancelRecording = false;
    private boolean hasReleasedBeforeStandbyReady = false;
    private ActivityResultLauncher<Intent> filePickerLauncher;
    private ActivityResultLauncher<Intent> historyLauncher;
    private ActivityResultLauncher<Intent> imagePickerLauncher;
    private LoadingDialog standbyLoadingDialog;
    /**
     * Reads display name and size from content URIs and checks the format and size rules for
     * picked images and files.
     */
    private final AttachmentManager attachmentManager = new AttachmentManager();
    private boolean hasPreheatedOnFirstShow = false;

    @Override
    public AiChatFragmentBinding provideViewBinding(ViewGroup viewGroup) {
        // Inflates against the container so layout params resolve, but passes false so the view is
        // not attached here.
        return AiChatFragmentBinding.inflate(LayoutInflater.from(requireContext()), viewGroup, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Activity Result launchers have to be registered while the fragment is being created,
        // before it is started, which is why all three are set up here rather than in initView.
        historyLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                (ActivityResult result) -> {
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                        // The history screen returns the conversation id as a string. Null, empty
                        // or non-numeric values are dropped without a message, so a bad result
                        // leaves the current conversation on screen.
                        String conversationId = ChatHistoryActivity.getResultConversationId(result.getData());
                        if (conversationId != null && !conversationId.isEmpty()) {
                            try {
                                long id = Long.parseLong(conversationId);
                                // viewModel is created in initView, so a result that arrives
                                // before that point is ignored.
                                if (viewModel != null) {
                                    viewModel.loadConversationHistory(id);
                                }
                            } catch (NumberFormatException ignored) {
                            }
                        }
                    }
                }
        );

        // 初始化图片选择器
        imagePickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                (ActivityResult result) -> {
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                        // The picked content URI is carried as the result intent's data.
                        // onImagePicked does the validation and the duplicate checks.
                        Uri uri = result.getData().getData();
                        if (uri != null && viewModel != null) {
                            onImagePicked(uri);
                        }
                    }
                }
        );

        // 初始化文件选择器
        filePickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                (ActivityResult result) -> {
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                        Uri uri = result.getData().getData();
                        if (uri != null && viewModel != null) {
                            // Documents go to onFilePicked, which applies the text-file format
                            // rule rather than the image rules.
                            onFilePicked(uri);
                        }
                    }
                }
        );

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 键盘弹出/收起时切换底部导航栏并调整底部提示边距
        ViewCompat.setOnApplyWindowInsetsListener(view, new OnApplyWindowInsetsListener() {
            @Override
            @NonNull
            public androidx.core.view.WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull androidx.core.view.WindowInsetsCompat insets) {
                boolean imeVisible = insets.isVisible(androidx.core.view.WindowInsetsCompat.Type.ime());
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.tvAiBottomTip.getLayoutParams();
                if (imeVisible) {
                    // Only a resumed fragment posts the nav-bar event, so this screen does not
                    // hide or show the shared home navigation bar while it is not in the
                    // foreground.
                    if (isResumed()) {
                        EventBus.get("event_key_home_nav_bar_status").post(Boolean.FALSE);
                    }
                    // With the keyboard up the tip drops to a zero bottom margin, in step with the
                    // navigation bar being hidden. When the keyboard is closed it gets a 72dp
                    // margin.
                    layoutParams.bottomMargin = getResources()
                            .getDimensionPixelSize(com.aldazo.lib_res.R.dimen.dp_0);
                } else {
                    if (isResumed()) {
                        EventBus.get("event_key_home_nav_bar_status").post(Boolean.TRUE);
                    }
                    layoutParams.bottomMargin = getResources()
                            .getDimensionPixelSize(com.aldazo.lib_res.R.dimen.dp_72);
                }
                binding.tvAiBottomTip.setLayoutParams(layoutParams);
                // The insets are returned unconsumed, so child views still receive them.
                return insets;
            }
        });
    }

    @Override
    public void initView() {
        // Order matters here: the ViewModel must exist before listeners and observers use it, and
        // the observers are tied to the view lifecycle owner, which exists at this point.
        super.initView();

        initViewModel();
        initRecyclerView();
        initListeners();
        observeViewModelStates();

        voiceRecordingOverlay = new VoiceRecordingOverlay(requireContext());
    }

    @Override
    public void loadData() {
        // Configures the singleton socket helper with two values from ApiProvider and a true flag.
        // This happens before the ViewModel's own socket setup, which is called right after.
        AiChatWebSocketHelper.getInstance().init(requireContext(), ApiProvider.get(".a"), ApiProvider.get(".s"), true);
        viewModel.initWebSocket();

        // The model manager is initialised before syncModelFromManager reads the current selection
        // from it.
        AiModelManager.getInstance().init(requireContext());

        viewModel.syncModelFromManager(requireContext());

        // Requests the model list from the network only when the manager holds none. On success it
        // runs syncModelFromManager again so the label reflects the fresh list.
        fetchAiModelsIfNeeded();

        // Removing the observer before observing keeps a single registration when loadData runs
        // again. The owner is the fragment itself rather than its view, and onDestroyView removes
        // it as well.
        EventBus.get(KEY_CLEAR_CURRENT, String.class).removeObserver(clearCurrentMsgObserver);
        EventBus.get(KEY_CLEAR_CURRENT, String.class).observe(this, clearCurrentMsgObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ic_send) {
            // While a reply is streaming, the send is refused with a toast and the typed text
            // stays in the box.
            if (showToastIfAiReplying()) return;
            String text = binding.btnEt.getText().toString().trim();
            // Text is trimmed, so input made only of spaces sends nothing and the field is not
            // cleared.
            if (!text.isEmpty()) {
                viewModel.sendTextMessage(text);
                binding.btnEt.setText("");
            }
        }else if (v.getId() == R.id.iv_add_attachment || v.getId() == R.id.iv_add_attachment_voice){
            // 显示附件选择菜单
            showAttachmentMenu();
        }else if (v.getId() == R.id.tv_model_name){
            // 显示模型选择弹窗
            showModelSelector();
        }else if (v.getId() == R.id.iv_ai_chat_interrupted){
            // 切换中断/非中断模式
            viewModel.toggleInterruptedMode();
        }else if (v.getId() == R.id.iv_ai_chat_history){
            Intent intent = new Intent(requireContext(), ChatHistoryActivity.class);
            // Started through historyLauncher so that the chosen conversation id comes back to the
            // callback registered in onCreate.
            historyLauncher.launch(intent);
        }else if (v.getId() == R.id.iv_new_conversation){
            if (showToastIfAiReplying()) return;

            // 确保文本模式下键盘正常
            if (binding.llRecordRow.getVisibility() == View.GONE) {
                binding.btnEt.requestFocus();
                showKeyboard();
            }
            // 开始新对话
            viewModel.startNewConversation();
        }
    }

    private boolean isAiReplying() {
        // The reply-in-progress flag lives in the message sub-ViewModel, and every send path
        // checks it through this method.
        return viewModel.getMessageViewModel().isAiReplying();
    }

    private boolean showToastIfAiReplying() {
        // Returns true after showing the please-wait toast when a reply is in progress, so callers
        // can simply return. Returns false otherwise.
        if (isAiReplying()) {
            Toast.makeText(requireContext(), getString(R.string.ai_chat_toast_ai_replying_please_wait), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    @Override
    public boolean needDialog() {
        return true;
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(AiChatViewModel.class);
    }

    private void initRecyclerView() {
        // Starts with an empty list. The messages observer hands the adapter its data once the
        // ViewModel publishes it.
        chatAdapter = new ChatAdapter(new ArrayList<>());
        binding.rcyAiChat.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.rcyAiChat.setAdapter(chatAdapter);
    }

    /**
     * Uptime of the last accepted ACTION_DOWN. The auto-stop observer reuses it as the down time
     * of the synthetic ACTION_UP it builds.
     */
    private Long mDownTime = 0L;
    /**
     * Last DOWN, UP or CANCEL that handleVoiceButtonTouch acted on. It starts as
     * INVALID_POINTER_ID, which matches none of those actions, so the first release always takes
     * the full path.
     */
    private int mLastEvent = MotionEvent.INVALID_POINTER_ID;

    @SuppressLint("ClickableViewAccessibility")
    private void initListeners() {
        // 发送按钮
        binding.icSend.setOnClickListener(this);

        // 输入框回车发送
        binding.btnEt.setOnEditorActionListener((v, actionId, event) -> {
            // The keyboard's send action follows the same rules as the send button. Returning true
            // consumes the action even when nothing is sent, so the IME does not apply its default
            // handling; any other action returns false.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (showToastIfAiReplying()) return true;
                String text = binding.btnEt.getText().toString().trim();
                if (!text.isEmpty()) {
                    viewModel.sendTextMessage(text);
                    binding.btnEt.setText("");
                }
                return true;
            }
            return false;
        });

        // 输入框监听，控制发送/麦克风按钮切换
        binding.btnEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input counts as empty: typing "  " keeps the send icon hidden
                // and the microphone icon visible. The two icons are always shown one at a time.
                boolean hasText = s != null && s.toString().trim().length() > 0;
                binding.icSend.setVisibility(hasText ? View.VISIBLE : View.GONE);
                binding.icRecordSend.setVisibility(hasText ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // 录音按钮触摸事件
        binding.btnRecordSend.setOnTouchListener((v, event) -> {
            // First touch: check permissions
            if (event.getAction() == MotionEvent.ACTION_DOWN && !checkPermissions()) {
                return true;
            }
            // Handle voice recording
            handleVoiceButtonTouch(event);
            // The listener always returns true. Consuming ACTION_DOWN is what lets this view keep
            // receiving the MOVE, UP and CANCEL events of the same gesture.
            return true;
        });

        // 切换到语音输入
        binding.icRecordSend.setOnClickListener(v -> toggleInputMode());

        // 切换到键盘输入
        binding.ivKeyboard.setOnClickListener(v -> toggleInputMode());

        // 添加附件按钮
        binding.ivAddAttachment.setOnClickListener(this);
        binding.ivAddAttachmentVoice.setOnClickListener(this);

        // 模型名称点击 -> 打开模型选择器
        binding.tvModelName.setOnClickListener(this);

        // 中断按钮
        binding.ivAiChatInterrupted.setOnClickListener(this);

        // 历史按钮
        binding.ivAiChatHistory.setOnClickListener(this);

        // 新建对话按钮
        binding.ivNewConversation.setOnClickListener(this);
    }

    private void handleVoiceButtonTouch(MotionEvent event) {
        // Three gates apply to ACTION_DOWN only: record permission, no reply in progress, and a
        // ready pre-buffer. A blocked press records no DOWN state, but the MOVE and release events
        // that follow still reach the switch below.
        if (!hasRecordPermission && event.getAction() == MotionEvent.ACTION_DOWN) {
            Toast.makeText(requireContext(), getString(R.string.ai_chat_toast_grant_record_permission), Toast.LENGTH_SHORT).show();
            return;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (showToastIfAiReplying())
                return;
        }

        // 预缓冲未就绪不处理
        Boolean preReady = viewModel.getPreBufferInitialized().getValue();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (preReady == null || !preReady) {
                return;
            }
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastEvent = event.getAction();
                // The press time is kept so that an auto-stop can later fake a release that
                // belongs to this gesture.
                mDownTime = SystemClock.uptimeMillis();

                // Raw coordinates are screen-based, so the swipe distance stays correct even if
                // the button moves or the finger leaves its bounds.
                recordStartY = event.getRawY();
                // Flags from the previous gesture are reset at every accepted press.
                isCancelRecording = false;
                hasReleasedBeforeStandbyReady = false;

                // 显示录音指示器
                if (voiceRecordingOverlay != null) {
                    voiceRecordingOverlay.show();
                }

                viewModel.startVoiceRecording();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release that arrives when the last recorded action is already a release takes
                // this short path. For example, when auto-stop has dispatched a synthetic
                // ACTION_UP, the real finger lift that follows ends up here, and the recording and
                // standby are simply stopped again with no cancel flag.
                if (mLastEvent == MotionEvent.ACTION_UP || mLastEvent == MotionEvent.ACTION_CANCEL){
                    viewModel.stopVoiceRecording(false);
                    viewModel.getVoiceRecordManager().stopStandbyMode();
                    return;
                }
                mLastEvent = event.getAction();

                hasReleasedBeforeStandbyReady = true;

                // 隐藏录音指示器
                if (voiceRecordingOverlay != null) {
                    voiceRecordingOverlay.hide();
                }
                // The recording is cancelled if the finger was swiped up or if a reply started
                // while the user was recording. In the second case the user also gets the
                // please-wait toast.
                boolean isCancel = isCancelRecording || isAiReplying();
                if (isAiReplying()) {
                    Toast.makeText(requireContext(), getString(R.string.ai_chat_toast_ai_replying_please_wait), Toast.LENGTH_SHORT).show();
                }
                viewModel.stopVoiceRecording(isCancel);
                // Standby mode is stopped after recording in both release paths, so no capture
                // keeps running once the finger is lifted.
                viewModel.getVoiceRecordManager().stopStandbyMode();
                break;

            case MotionEvent.ACTION_MOVE:
                // Screen Y grows downward, so a positive delta means the finger moved up. A press
                // at 900 that now sits at 750 gives 150.
                float deltaY = recordStartY - event.getRawY();

                // Crossing the threshold in either direction flips the flag and the overlay mode
                // once. Sliding back below 100 px restores normal mode, so a release there sends
                // the recording.
                if (deltaY > SWIPE_UP_CANCEL_THRESHOLD_PX) {
                    if (!isCancelRecording && voiceRecordingOverlay != null) {
                        isCancelRecording = true;
                        voiceRecordingOverlay.setCancelMode();
                    }
                } else {
                    if (isCancelRecording && voiceRecordingOverlay != null) {
                        isCancelRecording = false;
                        voiceRecordingOverlay.setNormalMode();
                    }
                }
                break;
        }
    }

    private void toggleInputMode() {
        // In voice mode the keyboard is hidden and the pre-buffer is warmed, so that later presses
        // pass the ready check in handleVoiceButtonTouch.
        if (binding.llRecordRow.getVisibility() == View.GONE) {
            binding.llInputRow.setVisibility(View.GONE);
            binding.llRecordRow.setVisibility(View.VISIBLE);
            hideKeyboard();
            initVoicePreBufferForVoiceMode();
        } else {
            binding.llRecordRow.setVisibility(View.GONE);
            binding.llInputRow.setVisibility(View.VISIBLE);
            // Leaving voice mode stops the pre-buffer and resets its state, so the next switch to
            // voice mode starts it again.
            viewModel.stopVoicePreBuffer();
            viewModel.resetPreBufferState();

            // The TextWatcher fires only on edits, so the send and microphone icons are recomputed
            // from the current text when the text row comes back.
            boolean hasText = binding.btnEt.getText() != null && binding.btnEt.getText().toString().trim().length() > 0;
            binding.icSend.setVisibility(hasText ? View.VISIBLE : View.GONE);
            binding.icRecordSend.setVisibility(hasText ? View.GONE : View.VISIBLE);
            binding.btnEt.requestFocus();
            showKeyboard();
        }
    }

    private void initVoicePreBufferForVoiceMode() {
        // A null ViewModel or a null flag counts as not ready. The pre-buffer is started only when
        // the flag is not already true.
        Boolean ready = viewModel != null ? viewModel.getPreBufferInitialized().getValue() : null;
        if (ready != null && ready) return;

        // The completion callback is empty. Readiness reaches the touch handler only through
        // getPreBufferInitialized.
        viewModel.initVoicePreBufferAsync(() -> {});
    }

    private void preheatOnEnterIfNeeded() {
        // Does the same warm-up as initVoicePreBufferForVoiceMode but returns early when the
        // ViewModel is missing. It runs whenever the record permission is confirmed.
        if (viewModel == null) return;
        Boolean ready = viewModel.getPreBufferInitialized().getValue();
        if (ready != null && ready) return;

        viewModel.initVoicePreBufferAsync(() -> {
        });
    }

    private void observeViewModelStates() {
        // When the ViewModel signals an automatic stop, an ACTION_UP is faked at the button's
        // centre and dispatched to the button. The normal release path then hides the overlay and
        // stops recording exactly as a finger lift would.
        viewModel.getMessageAutoStop().observe(getViewLifecycleOwner(), autoStop -> {
            // getX and getY are relative to the parent, and half the size is added to reach the
            // centre. A button at x=300 that is 120 px wide gives x=360.
            float x = binding.btnRecordSend.getX() + binding.btnRecordSend.getWidth() / 2f;
            float y = binding.btnRecordSend.getY() + binding.btnRecordSend.getHeight() / 2f;
            MotionEvent upEvent = MotionEvent.obtain(mDownTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
            binding.btnRecordSend.dispatchTouchEvent(upEvent);
            // Events created with MotionEvent.obtain come from a pool and have to be recycled once
            // they are dispatched.
            upEvent.recycle();
        });

        viewModel.getMessageViewModel().getMessages().observe(getViewLifecycleOwner(), messages -> {
            if (messages == null) {
                return;
            }

            // The adapter is rebuilt only if it is missing; otherwise it is updated in place with
            // the new list.
            if (chatAdapter == null) {
                chatAdapter = new ChatAdapter(messages);
                binding.rcyAiChat.setAdapter(chatAdapter);
            } else {
                chatAdapter.updateMessages(messages);
            }

            if (!messages.isEmpty()) {
                // The target index is captured when the list is published. A list of 5 messages
                // gives a last position of 4.
                int lastPos = messages.size() - 1;
                binding.rcyAiChat.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself on its first call, so each list update
                        // scrolls once. Returning true lets the pending frame draw.
                        binding.rcyAiChat.getViewTreeObserver().removeOnPreDrawListener(this);
                        binding.rcyAiChat.post(() -> {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) binding.rcyAiChat.getLayoutManager();
                            // The scroll waits one pre-draw, one post and then 100 ms so the newly
                            // bound last item has been laid out and its real height is known.
                            binding.rcyAiChat.postDelayed(() -> {
                                // 获取目标视图
                                View targetView = layoutManager.findViewByPosition(lastPos);
                                if (targetView != null) {
                                    // Scrolls by however far the last item's bottom extends past
                                    // the list's bottom. With a bottom at 1500 and a height of
                                    // 1200 it scrolls 300 px, and it does nothing when the item
                                    // already fits.
                                    int bottom = targetView.getBottom() - binding.rcyAiChat.getHeight();
                                    if (bottom > 0) {
                                        binding.rcyAiChat.scrollBy(0, bottom);
                                    }
                                } else {
                                    // If the last item is not attached because it is off screen,
                                    // the list jumps straight to that position instead.
                                    binding.rcyAiChat.scrollToPosition(lastPos);
                                }
                            }, 100);
                        });

                        return true;
                    }
                });
            }

        });

        viewModel.getMessageViewModel().getShowEmptyState().observe(getViewLifecycleOwner(), showEmpty -> {
            // The empty-state text and the list are always shown one at a time.
            binding.tvEmpty.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
            binding.rcyAiChat.setVisibility(showEmpty ? View.GONE : View.VISIBLE);
        });

        viewModel.getIsConnected().observe(getViewLifecycleOwner(), isConnected -> {
        });

        // Every change to the attachment list rebuilds the whole preview strip.
        viewModel.getAttachmentViewModel().getAttachments().observe(getViewLifecycleOwner(), attachments -> updateAttachmentPreview(attachments));

        viewModel.getVoiceRecordManager().getIsRecording().observe(getViewLifecycleOwner(), isRecording -> {
            // The release-to-send hint is visible only while the record manager reports that
            // recording is active.
            if (isRecording) {
                binding.txtVoiceValue.setVisibility(View.VISIBLE);
                binding.txtVoiceValue.setText(getString(R.string.ai_chat_voice_release_send));
            } else {
                binding.txtVoiceValue.setVisibility(View.GONE);
            }
        });

        viewModel.getToastMessage().observe(getViewLifecycleOwner(), message -> {
            if (message != null && !message.isEmpty()) {
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
            }
        });

        // 中断模式状态观察
        viewModel.getIsInterrupted().observe(getViewLifecycleOwner(), isInterrupted -> binding.ivAiChatInterrupted.setImageResource(isInterrupted ? R.drawable.icon_ai_chat_interrupted : R.drawable.icon_ai_chat_no_interrupted));

        // 当前模型名称观察
        viewModel.getCurrentModelName().observe(getViewLifecycleOwner(), modelName -> {
            // A null or empty model name leaves the previous label in place.
            if (modelName != null && !modelName.isEmpty()) {
                binding.tvModelName.setText(modelName);
            }
        });

        // 附件错误信息观察
        viewModel.getAttachmentViewModel().getErrorMessage().observe(getViewLifecycleOwner(), errorMessage -> {
            if (errorMessage != null && !errorMessage.isEmpty()) {
                Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showKeyboard() {
        if (getActivity() != null && binding.btnEt != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // SHOW_IMPLICIT asks for the keyboard without forcing it. Nothing happens once the
                // fragment is detached from its activity.
                imm.showSoftInput(binding.btnEt, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    private void hideKeyboard() {
        if (getActivity() != null && getView() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Uses the fragment root's window token, so the call works whichever view
                // currently holds focus.
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }
        }
    }

    /**
     * Public key of the shared event channel that other screens can post on to clear the current
     * chat.
     */
    public static final String KEY_CLEAR_CURRENT = "ai_clear_current";

    private final androidx.lifecycle.Observer<String> clearCurrentMsgObserver = new androidx.lifecycle.Observer<String>() {
        @Override
        public void onChanged(String s) {
            // The payload text itself is never read. Any non-null value starts a new conversation,
            // and null is ignored.
            if (s == null) {
                return;
            }
            viewModel.startNewConversation();
        }
    };

    private void showStandbyLoading() {
        if (getActivity() == null) {
            return;
        }
        if (standbyLoadingDialog == null) {
            standbyLoadingDialog = new LoadingDialog(getActivity());
        }
        if (isAdded() && !standbyLoadingDialog.isShowing()) {
            standbyLoadingDialog.show();
        }
    }

    private void dismissStandbyLoading() {
        if (standbyLoadingDialog != null && standbyLoadingDialog.isShowing()) {
            standbyLoadingDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        // Leaving the screen hides the overlay and shuts down recording with true passed, then
        // stops the pre-buffer and standby, so no microphone capture outlives the visible screen.
        super.onPause();
        if (voiceRecordingOverlay != null) {
            voiceRecordingOverlay.hide();
        }
        if (viewModel != null) {
            viewModel.getVoiceRecordManager().stopRecording(true);
            viewModel.stopVoicePreBuffer();
            viewModel.getVoiceRecordManager().stopStandbyMode();
        }
    }

    @Override
    public void onDestroyView() {
        // The event observer is owned by the fragment rather than by its view, so it is removed
        // explicitly here.
        if (clearCurrentMsgObserver != null) {
            EventBus.get(KEY_CLEAR_CURRENT, String.class).removeObserver(clearCurrentMsgObserver);
        }
        if (voiceRecordingOverlay != null) {
            // The overlay is released and set to null; the null checks in the touch and pause
            // handlers then skip it.
            voiceRecordingOverlay.release();
            voiceRecordingOverlay = null;
        }
        if (viewModel != null) {
            viewModel.stopVoicePreBuffer();
            viewModel.getVoiceRecordManager().stopStandbyMode();
        }
        // The cleanup runs before super.onDestroyView.
        super.onDestroyView();
    }

    private boolean checkPermissions() {
        int recordPermission = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO);
        // When permission is granted, the flag is cached, the record manager is told, and the
        // pre-buffer is warmed so the next press can pass the ready gate.
        if (recordPermission == PackageManager.PERMISSION_GRANTED) {
            hasRecordPermission = true;
            viewModel.getVoiceRecordManager().setPermissionGranted(true);
            preheatOnEnterIfNeeded();
            return true;
        } else {
            // Asks for the permission and returns false; the answer comes back asynchronously in
            // onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO_PERMISSION);
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_RECORD_AUDIO_PERMISSION) {
            // Only the first result is read because only one permission is requested. Granting
            // does not start a recording, so the user has to press the button again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                hasRecordPermission = true;
                viewModel.getVoiceRecordManager().setPermissionGranted(true);
                preheatOnEnterIfNeeded();
            } else {
                Toast.makeText(requireContext(), getString(R.string.ai_chat_toast_record_permission_denied), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 按需拉模型列表：仅在本地无模型数据时请求 getAiModels，成功后更新缓存并刷新选中模型。
     */
    private void fetchAiModelsIfNeeded() {
        if (AiModelManager.getInstance().hasAiModels()) {
            return;
        }
        new DeviceRepository().getAiModels(new LoadListener<List<AiModelBean>>() {
            @Override
            public void onLoadSuccess(BaseResponse<List<AiModelBean>> response, boolean fromCache) {
                // Only a successful, non-null and non-empty list replaces the cache. Errors are
                // ignored, leaving the manager with whatever it held before.
                if (response != null && response.isSuccess() && response.getData() != null && !response.getData().isEmpty()) {
                    AiModelManager.getInstance().updateAiModels(response.getData());
                    // The callback may arrive after the fragment has detached, so the sync runs
                    // only while a context is still available.
                    if (viewModel != null && getContext() != null) {
                        viewModel.syncModelFromManager(requireContext());
                    }
                }
            }

            @Override
            public void onLoadError(int code, String msg) {
            }

            @Override
            public void addNetDisposable(Disposable disposable) {
                // The request's subscription is handed to BaseFragment's addNetDisposable.
                AiChatFragment.this.addNetDisposable(disposable);
            }
        });
    }

    /**
     * 显示模型选择弹窗
     */
    private void showModelSelector() {
        AiModelManager.getInstance().init(requireContext());
        // Reads the list again from the manager each time the selector opens, so models fetched
        // after loadData are included.
        List<AiModelBean> aiModels = AiModelManager.getInstance().getAiModels();
        List<ModelSelectorDialog.Model> options = new ArrayList<>();
        for (AiModelBean model : aiModels) {
            options.add(new ModelSelectorDialog.Model(model.getCode(),
                    model.getDisplayName() != null ? model.getDisplayName() : model.getCode()));
        }
        // An empty list shows a toast and no dialog.
        if (options.isEmpty()) {
            Toast.makeText(requireContext(), getString(R.string.ai_chat_toast_no_models_available), Toast.LENGTH_SHORT).show();
            return;
        }
        String currentModelId = viewModel.getCurrentModelId().getValue();
        // With no current model an empty id is passed, so none of the options is pre-selected
        // unless its code is empty.
        String selectedId = currentModelId == null ? "" : currentModelId;
        ModelSelectorDialog.newInstance().setModels(options).setSelectedModelId(selectedId)
                .setOnModelSelectedListener(option -> {
                    for (AiModelBean model : aiModels) {
                        // The picked option is matched back to its model by code. Both the
                        // ViewModel and the manager are updated, and only the first model with
                        // that code is used.
                        if (model.getCode() != null && model.getCode().equals(option.id)) {
                            viewModel.selectModel(model);
                            AiModelManager.getInstance().setSelectedModelByCode(option.id);
                            break;
                        }
                    }
                })
                .show(getChildFragmentManager(), MODEL_SELECTOR_TAG);
    }

    // Attachment 相关方法

    private void showAttachmentMenu() {
        // 检查是否已达到最大文件数
        List<Attachment> attachmentsCheck = viewModel.getAttachmentViewModel().getAttachments().getValue();
        // The count adds up each attachment's getFileCount, so a single attachment may count as
        // more than one. At 10 or more the menu is not shown and the toast states the limit from
        // FileCountCalculator.
        int currentTotalCheck = getTotalFileCountFromList(attachmentsCheck);
        if (currentTotalCheck >= 10) {
            Toast.makeText(requireContext(),
                    getString(R.string.ai_chat_max_files_reached_detailed, FileCountCalculator.getMaxFileCount()),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The menu offers three choices: images go to the system picker, files open the
        // recording-file picker, and folders open the folder picker.
        AttachmentMenuDialog dialog = AttachmentMenuDialog.newInstance();
        dialog.setOnMenuClickListener(new AttachmentMenuDialog.OnMenuClickListener() {
            @Override
            public void onSelectImage() {
                openImagePicker();
            }

            @Override
            public void onSelectFile() {
                // 显示文件选择弹窗
                showRecordFilePicker();
            }

            @Override
            public void onSelectFolder() {
                // 显示文件夹选择弹窗
                showFolderSelectionDialog();
            }

        });
        dialog.show(getChildFragmentManager(), "attachment_menu");
    }

    /**
     * 显示文件夹选择弹窗
     */
    private void showFolderSelectionDialog() {
        // 计算当前总用量
        List<Attachment> currentAttachments = viewModel.getAttachmentViewModel().getAttachments().getValue();
        // The current total is passed so the dialog can limit how much more can be selected.
        int currentTotalFileCount = getTotalFileCountFromList(currentAttachments);

        // 提取已添加的文件夹ID和记录ID，用于禁用
        ArrayList<Integer> disabledFolderIds = new ArrayList<>();
        ArrayList<Integer> disabledRecordIds = new ArrayList<>();
        if (currentAttachments != null) {
            for (Attachment attachment : currentAttachments) {
                // Folders and recordings that are already attached are passed as disabled. A
                // folder whose id is 0, meaning its name was not found, is not added to the
                // disabled list.
                if (attachment.isFolderAttachment() && attachment.folderId > 0) {
                    disabledFolderIds.add(attachment.folderId);
                } else if (attachment.isRecordFile()) {
                    disabledRecordIds.add((int) attachment.recordId);
                }
            }
        }

        AiFolderPickerDialog dialog = AiFolderPickerDialog.newInstance(
                FileCountCalculator.getMaxFileCount(),
                currentTotalFileCount,
                disabledFolderIds,
                disabledRecordIds
        );
        dialog.setOnFolderSelectionListener(new AiFolderPickerDialog.FolderPickerListener() {
            @Override
            public void onFoldersSelected(List<AiFolderPickerDialog.FolderSelectionResult> folders) {
                for (AiFolderPickerDialog.FolderSelectionResult folder : folders) {
                    // 检查是否已存在相同文件夹
                    if (isFolderAttachmentDuplicate(folder.getFolderName(), folder.getRecordIds())) {
                        continue;
                    }

                    // 检查是否还能添加
                    List<Attachment> latestAttachments = viewModel.getAttachmentViewModel().getAttachments().getValue();
                    // The count is read from the LiveData again on every pass, so folders added
                    // earlier in the loop count against later ones whenever addAttachment updates
                    // that value right away.
                    int latestFileCount = getTotalFileCountFromList(latestAttachments);
                    FileCountCalculator calculator = new FileCountCalculator(latestFileCount);
                    if (!calculator.canAdd(folder.getRecordCount())) {
                        // A folder that does not fit is skipped with continue, so a smaller folder
                        // later in the list can still be added.
                        continue;
                    }

                    // 查找folderId
                    int folderId = findFolderIdByName(folder.getFolderName());
                    // A folder attachment has no URI and zero size and is not an image. Its
                    // contents are described by recordCount and recordIds.
                    Attachment attachment = new Attachment(null, folder.getFolderName(), 0L, false);
                    attachment.isFolder = true;
                    attachment.folderId = folderId;
                    attachment.recordCount = folder.getRecordCount();
                    // The record ids are copied, so later changes to the dialog's list cannot
                    // change the attachment.
                    attachment.recordIds = new ArrayList<>(folder.getRecordIds());
                    viewModel.getAttachmentViewModel().addAttachment(attachment);
                }
            }

            @Override
            public void onFilesSelected(List<? extends RecordDBMessage> messages) {
                for (RecordDBMessage message : messages) {
                    // 检查是否已存在相同文件
                    if (isRecordAttachmentDuplicate(message.getRecordId())) {
                        continue;
                    }

                    // 检查是否还能添加
                    List<Attachment> latestAttachments = viewModel.getAttachmentViewModel().getAttachments().getValue();
                    int latestFileCount = getTotalFileCountFromList(latestAttachments);
                    FileCountCalculator calculator = new FileCountCalculator(latestFileCount);
                    if (!calculator.canAdd(1)) {
                        // Every recording costs 1, so once one does not fit none of the rest can,
                        // and the loop stops.
                        break;
                    }

                    // The name falls back from the alias to the stored file name and then to a
                    // generic recording label, treating empty strings like null.
                    String fileName = message.getRecordAliasName();
                    if (fileName == null || fileName.isEmpty()) {
                        fileName = message.getRecordFileName();
                    }
                    if (fileName == null || fileName.isEmpty()) {
                        fileName = getString(R.string.ai_chat_recording_file);
                    }
                    Attachment attachment = new Attachment(null, fileName, 0L, false);
                    attachment.recordId = message.getRecordId();
                    attachment.summaryUrl = message.getSummaryUrl();
                    viewModel.getAttachmentViewModel().addAttachment(attachment);
                }
            }
        });
        dialog.show(getChildFragmentManager(), "folder_picker");
    }

    /**
     * 检查文件夹附件是否已存在
     */
    private boolean isFolderAttachmentDuplicate(String folderName, List<Long> recordIds) {
        List<Attachment> attachments = viewModel.getAttachmentViewModel().getAttachments().getValue();
        // With no attachments or no record ids there is nothing to compare, so the result is
        // false.
        if (attachments == null || recordIds == null) return false;

        for (Attachment attachment : attachments) {
            if (attachment.isFolderAttachment() && folderName != null && folderName.equals(attachment.fileName)) {
                // 检查文件ID是否完全相同
                if (attachment.recordIds != null && attachment.recordIds.size() == recordIds.size()
                        && attachment.recordIds.containsAll(recordIds)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据文件夹名称查找文件夹ID
     */
    private int findFolderIdByName(String folderName) {
        try {
            // Returns the id of the first folder of the current user with exactly this name. Any
            // exception during the lookup falls through to 0.
            List<FolderEntity> folders = MyApp.getInst().getFolderDao().getAllByUserId(LaunchUtils.INSTANCE.getUserId());
            if (folders != null) {
                for (FolderEntity folder : folders) {
                    if (folderName != null && folderName.equals(folder.getName())) {
                        return folder.getFolderId();
                    }
                }
            }
        } catch (Exception e) {
            // 查找失败返回0
        }
        return 0;
    }

    /**
     * 显示录音文件选择弹窗
     */
    private void showRecordFilePicker() {
        // 计算当前已添加的文件数量（用于计算剩余可添加数量）
        List<Attachment> currentAttachments = viewModel.getAttachmentViewModel().getAttachments().getValue();
        // Passes the limit and the current total to the dialog so it can cap how many more files
        // can be picked.
        int currentFileCount = getTotalFileCountFromList(currentAttachments);

        // 提取已添加的文件ID，用于禁用已选择的节点
        Set<Integer> disabledIds = new HashSet<>();
        if (currentAttachments != null) {
            for (Attachment attachment : currentAttachments) {
                if (attachment.isRecordFile()) {
                    // Ids of recordings that are already attached go to the dialog as its selected
                    // set.
                    disabledIds.add((int) attachment.recordId);
                }
            }
        }

        RecordFilePickerDialog dialog = RecordFilePickerDialog.newInstance();
        dialog.setMaxSelectCount(FileCountCalculator.getMaxFileCount(), currentFileCount);
        dialog.setSelectedIds(disabledIds);
        dialog.setOnFilesSelectedListener(messages -> {
            // 检查是否还有足够的文件数量额度
            for (RecordDBMessage message : messages) {
                // 检查是否已存在相同文件
                if (isRecordAttachmentDuplicate(message.getRecordId())) {
                    continue;
                }

                // 获取最新的文件数量（基于实际总数量计算）
                List<Attachment> latestAttachments = viewModel.getAttachmentViewModel().getAttachments().getValue();
                int latestFileCount = getTotalFileCountFromList(latestAttachments);
                FileCountCalculator calculator = new FileCountCalculator(latestFileCount);

                // 检查是否还能添加
                if (!calculator.canAdd(1)) {
                    break; // 没有剩余额度，停止添加
                }

                String fileName = message.getRecordAliasName();
                if (fileName == null || fileName.isEmpty()) {
                    fileName = message.getRecordFileName();
                }
                if (fileName == null || fileName.isEmpty()) {
                    fileName = getString(R.string.ai_chat_recording_file);
                }
                Attachment attachment = new Attachment(null, fileName, 0L, false);
                attachment.recordId = message.getRecordId();
                attachment.summaryUrl = message.getSummaryUrl();
                viewModel.getAttachmentViewModel().addAttachment(attachment);
            }
        });
        dialog.show(getChildFragmentManager(), "record_file_picker");
    }

    /**
     * 检查录音文件附件是否已存在
     */
    private boolean isRecordAttachmentDuplicate(long recordId) {
        List<Attachment> attachments = viewModel.getAttachmentViewModel().getAttachments().getValue();
        if (attachments == null) return false;

        for (Attachment attachment : attachments) {
            // Only recording-file attachments are compared, so folder or document attachments
            // never match a record id.
            if (attachment.isRecordFile() && attachment.recordId == recordId) {
                return true;
            }
        }
        return false;
    }

    /**
     * 打开图片选择器
     */
    private void openImagePicker() {
        // GET_CONTENT with CATEGORY_OPENABLE limits the choice to content that can be opened as a
        // stream. The result comes back through imagePickerLauncher to onImagePicked.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        imagePickerLauncher.launch(Intent.createChooser(intent, getString(R.string.ai_chat_image_picker_title)));
    }

    /**
     * 打开文件选择器
     */
    private void openFilePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        filePickerLauncher.launch(Intent.createChooser(intent, getString(R.string.ai_chat_select_files)));
    }

    /**
     * 处理选择的图片
     */
    private void onImagePicked(Uri uri) {
        // 获取文件名和大小
        String fileName = attachmentManager.getFileName(requireContext(), uri);
        // The name and size come from the content provider, and a missing name falls back to a
        // placeholder.
        long fileSize = attachmentManager.getFileSize(requireContext(), uri);

        if (fileName == null) {
            fileName = getString(R.string.ai_chat_unknown_file);
        }

        // The format is checked from the file name before the size is checked, and a failure in
        // either check rejects the image with a toast.
        if (!attachmentManager.validateImageFormat(fileName)) {
            Toast.makeText(requireContext(), getString(R.string.ai_chat_image_format_not_supported), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!attachmentManager.validateImageSize(fileSize)) {
            Toast.makeText(requireContext(), getString(R.string.ai_chat_image_size_exceeded), Toast.LENGTH_SHORT).show();
            return;
        }


        List<Attachment> existingFiles = viewModel.getAttachmentViewModel().getAttachments().getValue();
        if (existingFiles != null) {
            for (Attachment existing : existingFiles) {
                // Only plain picked attachments are compared, not recordings or folders. A
                // matching URI rejects the image.
                if (!existing.isRecordFile() && !existing.isFolderAttachment()
                        && existing.uri != null && existing.uri.equals(uri)) {
                    Toast.makeText(requireContext(), getString(R.string.ai_chat_attachment_already_added), Toast.LENGTH_SHORT).show();
                    return;
                }
                // 检查名称和大小
                if (!existing.isRecordFile() && !existing.isFolderAttachment()
                        && existing.fileName != null && existing.fileName.equals(fileName)
                        && existing.fileSize == fileSize) {
                    Toast.makeText(requireContext(), getString(R.string.ai_chat_attachment_already_added), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        // Added with the image flag set to true, so the preview shows the image icon and its size.
        Attachment attachment = new Attachment(uri, fileName, fileSize, true);
        viewModel.getAttachmentViewModel().addAttachment(attachment);
    }

    private void onFilePicked(Uri uri) {
        String fileName = attachmentManager.getFileName(requireContext(), uri);
        long fileSize = attachmentManager.getFileSize(requireContext(), uri);

        if (fileName == null) {
            fileName = getString(R.string.ai_chat_unknown_file);
        }

        // Documents are checked for format by file name only, and duplicates are detected only by
        // an equal URI.
        if (!attachmentManager.validateFileFormat(fileName)) {
            Toast.makeText(requireContext(), getString(R.string.ai_chat_file_format_not_supported_txt_md), Toast.LENGTH_SHORT).show();
            return;
        }


        List<Attachment> existingFiles = viewModel.getAttachmentViewModel().getAttachments().getValue();
        if (existingFiles != null) {
            for (Attachment existing : existingFiles) {
                if (!existing.isRecordFile() && !existing.isFolderAttachment()
                        && existing.uri != null && existing.uri.equals(uri)) {
                    Toast.makeText(requireContext(), getString(R.string.ai_chat_attachment_already_added), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        // Added with the image flag set to false, so the preview treats it like the non-image,
        // non-folder kind.
        Attachment attachment = new Attachment(uri, fileName, fileSize, false);
        viewModel.getAttachmentViewModel().addAttachment(attachment);
    }

    /**
     * 更新附件预览UI
     * 最后一个默认为添加按钮
     */
    private void updateAttachmentPreview(List<Attachment> attachments) {
        if (attachments == null || attachments.isEmpty()) {
            // When the list is empty the old item views are hidden rather than removed. The next
            // non-empty rebuild clears them with removeAllViews.
            binding.hsvAttachments.setVisibility(View.GONE);
            binding.vAttachmentsDivider.setVisibility(View.GONE);
        } else {
            binding.hsvAttachments.setVisibility(View.VISIBLE);
            binding.vAttachmentsDivider.setVisibility(View.VISIBLE);
            binding.llAttachments.removeAllViews();

            LayoutInflater inflater = LayoutInflater.from(requireContext());

            // 先添加所有已选附件
            for (int i = 0; i < attachments.size(); i++) {
                // Each delete button keeps the index from this rebuild. Removing an item triggers
                // a new rebuild, so the remaining buttons get fresh indices.
                final int index = i;
                Attachment attachment = attachments.get(i);

                View itemView = inflater.inflate(R.layout.item_attachment_preview, binding.llAttachments, false);

                ImageView ivIcon = itemView.findViewById(R.id.iv_file_icon);
                TextView tvFileName = itemView.findViewById(R.id.tv_file_name);
                TextView tvFileSize = itemView.findViewById(R.id.tv_file_size);
                ImageView ivDelete = itemView.findViewById(R.id.iv_delete);

                // Images show their formatted size and folders show their record count. Everything
                // else, including documents from onFilePicked, shows the recording icon and
                // fallback name with the size line hidden.
                if (attachment.isImage) {
                    ivIcon.setImageResource(R.drawable.ic_chat_img);
                    tvFileName.setMaxLines(1);
                    String imgName = attachment.fileName;
                    if (imgName == null) {
                        imgName = getString(R.string.ai_chat_attachment_image);
                    }
                    tvFileName.setText(imgName);
                    tvFileSize.setText(formatFileSize(attachment.fileSize));
                } else if (attachment.isFolderAttachment()) {
                    ivIcon.setImageResource(R.drawable.ic_folder);
                    tvFileName.setMaxLines(1);
                    String folderName = attachment.fileName;
                    if (folderName == null) {
                        folderName = getString(R.string.ai_chat_attachment_folder);
                    }
                    tvFileName.setText(folderName);
                    tvFileSize.setText(getString(R.string.ai_chat_record_count, attachment.recordCount));
                } else {
                    ivIcon.setImageResource(R.drawable.ic_chat_file);
                    tvFileName.setMaxLines(2);
                    // 录音文件类型：显示文件名，不显示文件大小
                    String fileName = attachment.fileName;
                    if (fileName == null) {
                        fileName = getString(R.string.ai_chat_recording_file);
                    }
                    tvFileName.setText(fileName);
                    tvFileSize.setVisibility(View.GONE);
                }

                ivDelete.setOnClickListener(v -> viewModel.getAttachmentViewModel().removeAttachment(index));
                binding.llAttachments.addView(itemView);
            }

            // 检查是否已达到最大文件数，只有低于最大值时才显示添加按钮
            int totalFileCount = getTotalFileCountFromList(attachments);
            // The add tile is appended only while the summed file count is under 10, matching the
            // check in showAttachmentMenu.
            if (totalFileCount < 10) {
                // 在最后添加一个添加按钮
                View addButtonView = inflater.inflate(R.layout.item_attachment_add, binding.llAttachments, false);
                addButtonView.setOnClickListener(v -> showAttachmentMenu());
                binding.llAttachments.addView(addButtonView);
            }
        }
    }

    /**
     * 从Attachment列表计算文件总数量
     *
     * @param attachments 附件列表
     * @return 文件总数量
     */
    private int getTotalFileCountFromList(List<Attachment> attachments) {
        // A null list counts as 0. Otherwise the count is the sum of each attachment's
        // getFileCount.
        if (attachments == null) return 0;
        int totalCount = 0;
        for (Attachment attachment : attachments) {
            totalCount += attachment.getFileCount();
        }
        return totalCount;
    }

    /**
     * 格式化文件大小
     */
    private String formatFileSize(long bytes) {
        // Uses 1024-based units. 512 bytes is shown as bytes, 2048 is shown with 2.0 in the KB
        // string, and 3145728 is shown with 3.0 in the MB string.
        if (bytes < 1024) {
            return getString(R.string.ai_chat_size_bytes, (int) bytes);
        } else if (bytes < 1024 * 1024) {
            return String.format(getString(R.string.ai_chat_size_kb), bytes / 1024.0);
        } else {
            return String.format(getString(R.string.ai_chat_size_mb), bytes / (1024.0 * 1024.0));
        }
    }

    /**
     * 从外部添加录音文件附件
     */
    public void addRecordAttachment(RecordDBMessage message) {
        // Entry point for other screens to attach a recording. It does nothing if the fragment's
        // ViewModel has not been created yet.
        if (message == null || viewModel == null) return;

        // 检查是否还能添加
        List<Attachment> currentAttachments = viewModel.getAttachmentViewModel().getAttachments().getValue();
        int currentFileCount = getTotalFileCountFromList(currentAttachments);
        FileCountCalculator calculator = new FileCountCalculator(currentFileCount);

        // Capacity is checked before duplicates, so with a full list a recording that is already
        // attached gets the limit toast. Unlike the picker paths, both checks here tell the user
        // with a toast.
        if (!calculator.canAdd(1)) {
            Toast.makeText(requireContext(), getString(R.string.ai_chat_max_files_reached_detailed, FileCountCalculator.getMaxFileCount()), Toast.LENGTH_SHORT).show();
            return;
        }

        // 检查是否已存在相同文件
        if (isRecordAttachmentDuplicate(message.getRecordId())) {
            Toast.makeText(requireContext(), getString(R.string.ai_chat_attachment_already_added), Toast.LENGTH_SHORT).show();
            return;
        }

        String fileName = message.getRecordAliasName();
        if (fileName == null || fileName.isEmpty()) {
            fileName = message.getRecordFileName();
        }
        if (fileName == null || fileName.isEmpty()) {
            fileName = getString(R.string.ai_chat_recording_file);
        }
        Attachment attachment = new Attachment(null, fileName, 0L, false);
        attachment.recordId = message.getRecordId();
        attachment.summaryUrl = message.getSummaryUrl();
        viewModel.getAttachmentViewModel().addAttachment(attachment);
    }
}
