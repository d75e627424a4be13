/*
 * Tracks whether the soft keyboard is shown in one window that all attached KeywordChipEditor
 * objects share, and tells them when it hides. The first attach whose editor has a window with a
 * callback stores that window, wraps its callback in WindowCallbackWrapper and adds a
 * global-layout listener. Later editors only join the set. On each layout pass the decor view's
 * visible frame is compared with its height, and a shown-to-hidden change calls onKeyboardHidden
 * on every editor. Once the last editor detaches, the saved callback is restored, the listener is
 * removed and all state is cleared, so the next attach starts fresh.
 */
package unnamed;

import kotlin.jvm.internal.SourceDebugExtension;
import androidx.annotation.Nullable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import org.jetbrains.annotations.NotNull;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import java.util.Iterator;
import java.util.LinkedHashSet;

@SourceDebugExtension("SMAP\nKeywordChipEditor.kt\nKotlin\n*S Kotlin\n*F\n+ 1 KeywordChipEditor.kt\ncom/aldazo/vadiutor/fragment/fileV3/helper/KeywordWindowWatchers\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,470:1\n1863#2,2:471\n*S KotlinDebug\n*F\n+ 1 KeywordChipEditor.kt\ncom/aldazo/vadiutor/fragment/fileV3/helper/KeywordWindowWatchers\n*L\n424#1:471,2\n*E\n")
public final class KeyboardWindowWatcher {
   @NotNull
   public static final KeyboardWindowWatcher INSTANCE;
   /**
    * Insertion-ordered set of attached editors, also read by WindowCallbackWrapper. It is copied
    * before each loop, so an editor that detaches during a notification cannot disturb the
    * iteration.
    */
   @NotNull
   public static final LinkedHashSet<KeywordChipEditor> editors;
   @Nullable
   public static Window window;
   /**
    * The window's callback from before wrapping, kept so that detach can put it back.
    */
   @Nullable
   public static Window.Callback windowCallback;
   @Nullable
   public static ViewTreeObserver viewTreeObserver;
   @NotNull
   public static final ViewTreeObserver.OnGlobalLayoutListener layoutListener;
   public static boolean keyboardVisible;

   static {
      KeyboardWindowWatcher watcher = new KeyboardWindowWatcher();
      INSTANCE = watcher;
      editors = new LinkedHashSet();
      // A single listener instance, so that detach removes the same object that attach added.
      layoutListener = () -> {
         checkKeyboardVisibility();
      };
   }

   private KeyboardWindowWatcher() {
   }

   private static final void checkKeyboardVisibility() {
      Window currentWindow = window;
      if (currentWindow != null) {
         View decorView = currentWindow.getDecorView();
         if (decorView != null) {
            Rect visibleFrame = new Rect();
            decorView.getWindowVisibleDisplayFrame(visibleFrame);
            int height = decorView.getHeight();
            // A view that has not been laid out has no height, and judging from it would give a
            // false result.
            if (height <= 0) {
               return;
            }

            // The keyboard counts as shown when it hides more than 15% of the window height
            boolean visible;
            // For a 2000-pixel window whose visible frame ends at 1200, 800 > 300, so the keyboard
            // counts as shown. If the frame ends at 1950, 50 < 300, so it counts as hidden.
            if ((float)(height - visibleFrame.bottom) > (float)height * 0.15F) {
               visible = true;
            } else {
               visible = false;
            }

            boolean wasVisible = keyboardVisible;
            keyboardVisible = visible;
            // Only the shown-to-hidden transition notifies. Repeated layouts while the keyboard
            // stays hidden send nothing.
            if (wasVisible && !visible) {
               Iterator iterator = CollectionsKt.toList((Iterable)editors).iterator();

               while(iterator.hasNext()) {
                  ((KeywordChipEditor)iterator.next()).onKeyboardHidden();
               }
            }
         }
      }
   }

   public final void attach(@NotNull KeywordChipEditor editor) {
      Intrinsics.checkNotNullParameter(editor, "editor");
      // getWindow yields a function that is invoked to get the editor's window. An editor with no
      // window is never added to the set.
      Window newWindow = (Window)editor.getWindow().invoke();
      if (newWindow != null) {
         editors.add(editor);
         // Hooks are installed only while no window is held. While one is held, later editors join
         // the set and are watched through that window, even if their own window differs.
         if (window == null) {
            Window.Callback callback = newWindow.getCallback();
            // A window with no callback is left unwrapped and window stays null, so a later attach
            // can try again.
            if (callback != null) {
               windowCallback = callback;
               window = newWindow;
               newWindow.setCallback(new WindowCallbackWrapper(callback));
               ViewTreeObserver observer = newWindow.getDecorView().getViewTreeObserver();
               viewTreeObserver = observer;
               if (observer != null) {
                  observer.addOnGlobalLayoutListener(layoutListener);
               }

            }
         }
      }
   }

   public final void detach(@NotNull KeywordChipEditor editor) {
      Intrinsics.checkNotNullParameter(editor, "editor");
      editors.remove(editor);
      if (editors.isEmpty()) {
         Window currentWindow = window;
         Window.Callback originalCallback = windowCallback;
         // The original is set back only when the window currently holds a different callback.
         if (currentWindow != null && originalCallback != null && currentWindow.getCallback() != originalCallback) {
            currentWindow.setCallback(originalCallback);
         }

         ViewTreeObserver observer = viewTreeObserver;
         // ViewTreeObserver throws when a method is called on a dead observer, so isAlive is
         // checked before removal.
         if (observer != null && observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(layoutListener);
         }

         viewTreeObserver = null;
         window = null;
         windowCallback = null;
         // Resetting the flag stops a stale true from sending a false hidden notice after the next
         // attach.
         keyboardVisible = false;
      }
   }
}
