/*
 * Receives edit commands and IME actions from a text input connection; the interface is marked
 * deprecated as unused by any API.
 */
package unnamed;

import java.util.List;
import org.jetbrains.annotations.NotNull;
import androidx.compose.ui.text.input.EditCommand;

// 文件作用：输入连接回调
@kotlin.Deprecated(
        message = "This function is not being used by any APIs. API is now deprecated and will be removed"
)
public interface InputConnectionCallback {
    void onEditCommands(@NotNull List<? extends EditCommand> editCommands);

    void onImeAction_KlQnJC8(int imeAction);
}
