// Stand-in for the Toasty library (es.dmoral.toasty), which no registry serves here: a plain Toast
// whose view is the message on a green (success) or red (error) background. The message is also
// the toast's text, so Toast.makeText readers (and Robolectric's ShadowToast) see it.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public final class Toasty {
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    private static final int SUCCESS_COLOR = Color.rgb(0x38, 0x8E, 0x3C);
    private static final int ERROR_COLOR = Color.rgb(0xD3, 0x2F, 0x2F);

    private Toasty() {
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return make(context, message, duration, ERROR_COLOR);
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return make(context, message, duration, SUCCESS_COLOR);
    }

    private static Toast make(Context context, CharSequence message, int duration, int background) {
        Toast toast = Toast.makeText(context, message, duration);
        TextView view = new TextView(context);
        view.setText(message);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(background);
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        toast.setView(view);
        return toast;
    }
}
