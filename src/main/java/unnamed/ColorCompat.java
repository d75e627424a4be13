package unnamed;

import androidx.core.content.ContextCompat;

import com.aldazo.vadiutor.MyApp;

/**
 * Resolves a colour resource with the application context, for code that holds no context.
 */
public final class ColorCompat {

    private ColorCompat() {
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(MyApp.getInst(), resId);
    }
}
