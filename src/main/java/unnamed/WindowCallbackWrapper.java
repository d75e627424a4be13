/*
 * Wraps a window's Window.Callback so that each first-finger touch-down is reported to every
 * editor registered with KeyboardWindowWatcher before the event is passed on unchanged. Every
 * other method forwards straight to the wrapped original and returns its result, so the window
 * otherwise behaves as before. KeyboardWindowWatcher.attach installs the wrapper, and detach puts
 * the original back once no editors remain.
 */
package unnamed;

import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import android.annotation.NonNull;
import android.annotation.Nullable;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.util.Iterator;

@SourceDebugExtension("SMAP\nKeywordChipEditor.kt\nKotlin\n*S Kotlin\n*F\n+ 1 KeywordChipEditor.kt\ncom/aldazo/vadiutor/fragment/fileV3/helper/KeywordWindowWatchers$attach$1\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,470:1\n1863#2,2:471\n*S KotlinDebug\n*F\n+ 1 KeywordChipEditor.kt\ncom/aldazo/vadiutor/fragment/fileV3/helper/KeywordWindowWatchers$attach$1\n*L\n438#1:471,2\n*E\n")
public final class WindowCallbackWrapper implements Window.Callback {
   /**
    * The callback this wrapper replaced. Every method delegates to it without a null check, so it
    * must be non-null.
    */
   final Window.Callback original;

   public WindowCallbackWrapper(Window.Callback original) {
      this.original = original;
   }

   @Override
   public boolean dispatchGenericMotionEvent(MotionEvent event) {
      // Generic motion, key, trackball and accessibility events pass straight through and never
      // reach the editors.
      return this.original.dispatchGenericMotionEvent(event);
   }

   @Override
   public boolean dispatchKeyEvent(KeyEvent event) {
      return this.original.dispatchKeyEvent(event);
   }

   @Override
   public boolean dispatchKeyShortcutEvent(KeyEvent event) {
      return this.original.dispatchKeyShortcutEvent(event);
   }

   @Override
   public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
      return this.original.dispatchPopulateAccessibilityEvent(event);
   }

   @Override
   public boolean dispatchTouchEvent(MotionEvent event) {
      // A null event throws here, before any editor is notified.
      Intrinsics.checkNotNullParameter(event, "event");
      // Tell every attached editor about a touch-down before the window handles it
      if (event.getActionMasked() == 0) {
         // The shared set is copied first, so an editor that detaches inside onWindowTouch cannot
         // break the loop.
         Iterator iterator = CollectionsKt.toList((Iterable)KeyboardWindowWatcher.editors).iterator();

         while(iterator.hasNext()) {
            // An Exception from one editor is swallowed so the remaining editors and the window
            // still get the event. An Error still propagates and stops dispatch.
            try {
               ((KeywordChipEditor)iterator.next()).onWindowTouch(event);
            } catch (Exception ignored) {
            }
         }
      }

      // The original always receives the event and decides the return value, so editors can
      // observe a touch but cannot consume it.
      return this.original.dispatchTouchEvent(event);
   }

   @Override
   public boolean dispatchTrackballEvent(MotionEvent event) {
      return this.original.dispatchTrackballEvent(event);
   }

   @Override
   public void onActionModeFinished(ActionMode mode) {
      this.original.onActionModeFinished(mode);
   }

   @Override
   public void onActionModeStarted(ActionMode mode) {
      this.original.onActionModeStarted(mode);
   }

   @Override
   public void onAttachedToWindow() {
      this.original.onAttachedToWindow();
   }

   @Override
   public void onContentChanged() {
      this.original.onContentChanged();
   }

   @Override
   public boolean onCreatePanelMenu(int featureId, @androidx.annotation.NonNull Menu menu) {
      // These checks throw on a null menu or item before the original is reached.
      Intrinsics.checkNotNullParameter(menu, "p1");
      return this.original.onCreatePanelMenu(featureId, menu);
   }

   @Override
   @androidx.annotation.Nullable
   public View onCreatePanelView(int featureId) {
      return this.original.onCreatePanelView(featureId);
   }

   @Override
   public void onDetachedFromWindow() {
      this.original.onDetachedFromWindow();
   }

   @Override
   public boolean onMenuItemSelected(int featureId, @androidx.annotation.NonNull MenuItem item) {
      Intrinsics.checkNotNullParameter(item, "p1");
      return this.original.onMenuItemSelected(featureId, item);
   }

   @Override
   public boolean onMenuOpened(int featureId, @androidx.annotation.NonNull Menu menu) {
      Intrinsics.checkNotNullParameter(menu, "p1");
      return this.original.onMenuOpened(featureId, menu);
   }

   @Override
   public void onPanelClosed(int featureId, @androidx.annotation.NonNull Menu menu) {
      Intrinsics.checkNotNullParameter(menu, "p1");
      this.original.onPanelClosed(featureId, menu);
   }

   @Override
   public boolean onPreparePanel(int featureId, @androidx.annotation.Nullable View view, @androidx.annotation.NonNull Menu menu) {
      // Only menu is checked; a null view is passed through to the original.
      Intrinsics.checkNotNullParameter(menu, "p2");
      return this.original.onPreparePanel(featureId, view, menu);
   }

   @Override
   public boolean onSearchRequested() {
      return this.original.onSearchRequested();
   }

   @Override
   public boolean onSearchRequested(SearchEvent event) {
      // Each onSearchRequested overload forwards to the matching overload of the original, not
      // through the other overload.
      return this.original.onSearchRequested(event);
   }

   @Override
   public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
      this.original.onWindowAttributesChanged(params);
   }

   @Override
   public void onWindowFocusChanged(boolean hasFocus) {
      this.original.onWindowFocusChanged(hasFocus);
   }

   @Override
   @androidx.annotation.Nullable
   public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
      // Whatever ActionMode the original returns, null included, is returned as is, leaving
      // action-mode creation to it.
      return this.original.onWindowStartingActionMode(callback);
   }

   @Override
   @androidx.annotation.Nullable
   public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
      return this.original.onWindowStartingActionMode(callback, type);
   }
}
