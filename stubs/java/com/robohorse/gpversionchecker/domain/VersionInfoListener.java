// Stand-in for the GPVersionChecker library (com.robohorse.gpversionchecker), which no registry
// serves here: receives the store's answer or the error.
package com.robohorse.gpversionchecker.domain;

public interface VersionInfoListener {
    void onResulted(Version version);

    void onErrorHandled(Throwable error);
}
