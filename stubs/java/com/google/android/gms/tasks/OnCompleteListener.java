/*
 * Stand-in for Google Play services' tasks API (the host's Play services can't be had here): see Task.
 */
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public interface OnCompleteListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}
