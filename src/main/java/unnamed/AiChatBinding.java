/*
 * Binds the views of the fragment_ai_chat layout to typed final fields. inflate builds the view
 * tree, adds it to the parent only when asked, and passes it to bind. bind looks up each required
 * child by ID in a fixed order and only then calls the private constructor, so every instance
 * holds all seven views. A missing child makes bind throw a NullPointerException naming that
 * resource, and the layout root must be a ConstraintLayout.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.R;

public final class AiChatBinding implements ViewBinding
{
    @NonNull public final ConstraintLayout root;
    @NonNull public final ImageButton btnSendMessage;
    @NonNull public final ImageButton btnVoiceInput;
    @NonNull public final EditText etMessageInput;
    @NonNull public final LinearLayout llEmptyState;
    @NonNull public final LinearLayout llInputArea;
    @NonNull public final RecyclerView rvChatMessages;
    @NonNull public final TextView tvTitle;
    @NonNull
    public static AiChatBinding inflate(@NonNull LayoutInflater inflater)
    {
        // With a null parent and no attach, the root is inflated without layout params from any
        // parent.
        return inflate(inflater, null, false);
    }
    @NonNull
    public static AiChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
    {
        // The inflater is always told not to attach, and the view is added explicitly below. The
        // parent then only supplies layout params. If attachToParent is true, parent must be
        // non-null or addView throws a NullPointerException.
        final View root = inflater.inflate(R.layout.fragment_ai_chat, parent, false);
        if (attachToParent)
        {
            parent.addView(root);
        }
        return bind(root);
    }
    @NonNull
    @Override
    public ConstraintLayout getRoot()
    {
        return root;
    }
    private AiChatBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ImageButton btnSendMessage,
        @NonNull ImageButton btnVoiceInput,
        @NonNull EditText etMessageInput,
        @NonNull LinearLayout llEmptyState,
        @NonNull LinearLayout llInputArea,
        @NonNull RecyclerView rvChatMessages,
        @NonNull TextView tvTitle)
    {
        this.root = rootView;
        this.btnSendMessage = btnSendMessage;
        this.btnVoiceInput = btnVoiceInput;
        this.etMessageInput = etMessageInput;
        this.llEmptyState = llEmptyState;
        this.llInputArea = llInputArea;
        this.rvChatMessages = rvChatMessages;
        this.tvTitle = tvTitle;
    }
    @NonNull
    public static AiChatBinding bind(@NonNull View rootView)
    {
        // Holds the ID of the current lookup, so the error path after the labelled block can name
        // the view that was not found.
        int id;
        // Each failed lookup breaks out of this block to the shared error code below, and only
        // full success returns from inside it. Lookups run in order and stop at the first miss, so
        // only the first missing ID is reported.
        missingId2:
        {
            id = R.id.btn_send_message;
            ImageButton btnSendMessage = ViewBindings.findChildViewById(rootView, id);
            if (btnSendMessage == null)
            {
                break missingId2;
            }
            id = R.id.btn_voice_input;
            ImageButton btnVoiceInput = ViewBindings.findChildViewById(rootView, id);
            if (btnVoiceInput == null)
            {
                break missingId2;
            }
            id = R.id.et_message_input;
            EditText etMessageInput = ViewBindings.findChildViewById(rootView, id);
            if (etMessageInput == null)
            {
                break missingId2;
            }
            id = R.id.ll_empty_state;
            LinearLayout llEmptyState = ViewBindings.findChildViewById(rootView, id);
            if (llEmptyState == null)
            {
                break missingId2;
            }
            id = R.id.ll_input_area;
            LinearLayout llInputArea = ViewBindings.findChildViewById(rootView, id);
            if (llInputArea == null)
            {
                break missingId2;
            }
            id = R.id.rv_chat_messages;
            RecyclerView rvChatMessages = ViewBindings.findChildViewById(rootView, id);
            if (rvChatMessages == null)
            {
                break missingId2;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle != null)
            {
                // The cast throws ClassCastException if the layout's root is not a
                // ConstraintLayout.
                return new AiChatBinding((ConstraintLayout) rootView, btnSendMessage, btnVoiceInput, etMessageInput, llEmptyState, llInputArea, rvChatMessages, tvTitle);
            }
        }
        // Reached only through a break, so id is the failed lookup. For example, if
        // btn_voice_input is absent, the message names it even when later views are also missing.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
