// Stand-in for the GPVersionChecker library (com.robohorse.gpversionchecker), which no registry
// serves here. The library asks the app store for a newer version; no store can be reached here,
// so create() reports that to the listener's onErrorHandled, on the main looper.
package com.robohorse.gpversionchecker;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.robohorse.gpversionchecker.domain.CheckingStrategy;
import com.robohorse.gpversionchecker.domain.VersionInfoListener;

import java.io.IOException;

public class GPVersionChecker {

    public static class Builder {
        private VersionInfoListener listener;

        public Builder(Activity activity) {
        }

        public Builder setCheckingStrategy(CheckingStrategy strategy) {
            return this;
        }

        public Builder setVersionInfoListener(VersionInfoListener listener) {
            this.listener = listener;
            return this;
        }

        public void create() {
            new Handler(Looper.getMainLooper()).post(
                    () -> listener.onErrorHandled(new IOException("app store not reachable")));
        }
    }
}
