/*
 * Blurs bitmaps through Android RenderScript's built-in ScriptIntrinsicBlur. prepare must run
 * before blur: it creates the RenderScript context and blur script once, sets the radius, and
 * rebuilds the input and output allocations from the given bitmap. blur then copies a bitmap into
 * the input, runs the intrinsic into the output and copies the result out. release destroys every
 * native object and clears the fields, after which prepare starts over. A static debug flag, read
 * lazily from the app's debuggable flag, decides whether a RenderScript startup failure is
 * rethrown or becomes a false return.
 */
package unnamed;

import androidx.annotation.Nullable;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.BaseObj;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.renderscript.Type;
import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.DefaultConstructorMarker;

@StabilityInferred(parameters = 0)
public final class RenderScriptBlur implements Blur {
  public static final int $stable = 8;
  /**
   * Shared by all instances; null means not yet determined, and isDebug fills it from the
   * application info on first use.
   */
  @Nullable
  public static Boolean debug;
  @NotNull
  public static final RenderScriptBlur.Companion Companion = new RenderScriptBlur.Companion((DefaultConstructorMarker)null);
  
  @Nullable
  public RenderScript renderScript;
  @Nullable
  public Allocation inputAllocation;
  @Nullable
  public Allocation outputAllocation;
  @Nullable
  public ScriptIntrinsicBlur blurScript;
  
  @Override
  public void blur(@Nullable Bitmap input, @Nullable Bitmap output) {
    // Fields are dereferenced unchecked, so calling blur before a successful prepare fails; the
    // input bitmap must match the dimensions of the one prepare used.
    Allocation allocation = this.inputAllocation;
    Intrinsics.checkNotNull(allocation);
    allocation.copyFrom(input);
    ScriptIntrinsicBlur intrinsic = this.blurScript;
    Intrinsics.checkNotNull(intrinsic);
    intrinsic.setInput(this.inputAllocation);
    intrinsic = this.blurScript;
    Intrinsics.checkNotNull(intrinsic);
    // The blurred pixels land in the output allocation and reach the output bitmap only through
    // the copyTo below.
    intrinsic.forEach(this.outputAllocation);
    allocation = this.outputAllocation;
    Intrinsics.checkNotNull(allocation);
    allocation.copyTo(output);
  }
  
  @Override
  public boolean prepare(@NotNull Context context, @Nullable Bitmap bitmap, float radius) {
    Intrinsics.checkNotNullParameter(context, "context");
    // The context and blur script are created only on the first prepare, or after release, and
    // reused by later calls.
    if (this.renderScript == null) {
      try {
        RenderScript script = RenderScript.create(context);
        this.renderScript = script;
        this.blurScript = ScriptIntrinsicBlur.create(script, Element.U8_4(script));
      } catch (RSRuntimeException e) {
        // In debug builds the failure is rethrown; otherwise anything already created is released
        // and false reports that blurring is unavailable.
        if (!Companion.isDebug(context)) {
          this.release();
          return false;
        }
        
        throw e;
      }
    }
    
    ScriptIntrinsicBlur intrinsic = this.blurScript;
    Intrinsics.checkNotNull(intrinsic);
    // ScriptIntrinsicBlur accepts radii above 0 and up to 25; other values make setRadius throw.
    intrinsic.setRadius(radius);
    // Old allocations are destroyed on each prepare because the new bitmap may differ in size from
    // the last one.
    if (this.inputAllocation != null) {
      this.inputAllocation.destroy();
      this.inputAllocation = null;
    }
    if (this.outputAllocation != null) {
      this.outputAllocation.destroy();
      this.outputAllocation = null;
    }
    Allocation allocation = Allocation.createFromBitmap(this.renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, 1);
    this.inputAllocation = allocation;
    RenderScript script = this.renderScript;
    allocation = this.inputAllocation;
    Type type;
    if (allocation != null) {
      type = allocation.getType();
    } else {
      type = null;
    }
    
    // The output takes the input's type, so both share the same dimensions and element.
    this.outputAllocation = Allocation.createTyped(script, type);
    return true;
  }
  
  @Override
  public void release() {
    // Destroys allocations, then the script, then the context, nulling each one, so a second call
    // does nothing and the next prepare recreates everything.
    Allocation allocation = this.inputAllocation;
    if (allocation != null) {
      Intrinsics.checkNotNull(allocation);
      allocation.destroy();
      this.inputAllocation = null;
    }
    
    allocation = this.outputAllocation;
    if (allocation != null) {
      Intrinsics.checkNotNull(allocation);
      allocation.destroy();
      this.outputAllocation = null;
    }
    
    BaseObj intrinsic = this.blurScript;
    if (intrinsic != null) {
      Intrinsics.checkNotNull(intrinsic);
      intrinsic.destroy();
      this.blurScript = null;
    }
    
    RenderScript script = this.renderScript;
    if (script != null) {
      Intrinsics.checkNotNull(script);
      script.destroy();
      this.renderScript = null;
    }
    
  }
  
   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      private Companion() {
      }

      @Nullable
      public final Boolean getDEBUG() {
         return RenderScriptBlur.debug;
      }

      /**
       * When the flag is unset and a context is available, the debuggable bit of the application
       * flags decides it once; with a null context it stays unset and the result is false.
       */
      public final boolean isDebug(@Nullable Context context) {
         if (this.getDEBUG() == null && context != null) {
            // flag 2 is ApplicationInfo.FLAG_DEBUGGABLE
            this.setDEBUG((context.getApplicationInfo().flags & 2) != 0);
         }

         // Null counts as not debug.
         return this.getDEBUG() == Boolean.TRUE;
      }

      public final void setDEBUG(@Nullable Boolean value) {
         RenderScriptBlur.debug = value;
      }
   }
}
