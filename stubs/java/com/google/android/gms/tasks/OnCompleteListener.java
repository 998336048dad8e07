// Stand-in for the Google Play services Tasks API (com.google.android.gms:play-services-tasks), used by the Firebase Instance ID stand-in.
package com.google.android.gms.tasks;

import android.support.annotation.NonNull;

public interface OnCompleteListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}
