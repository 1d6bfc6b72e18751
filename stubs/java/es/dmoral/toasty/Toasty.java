// Stand-in for Toasty's Toasty (es.dmoral.toasty; not served by any registry): a plain stand-in that
// hands the text on to android.widget.Toast; the colours of Config are taken and not used.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {
    private Toasty() {
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    public static class Config {
        private Config() {
        }

        public static Config getInstance() {
            return new Config();
        }

        public Config setTextColor(int textColor) {
            return this;
        }

        public Config setErrorColor(int errorColor) {
            return this;
        }

        public Config setInfoColor(int infoColor) {
            return this;
        }

        public Config setSuccessColor(int successColor) {
            return this;
        }

        public Config setWarningColor(int warningColor) {
            return this;
        }

        public Config tintIcon(boolean tintIcon) {
            return this;
        }

        public void apply() {
        }
    }
}
