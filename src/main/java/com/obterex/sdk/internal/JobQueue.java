/*
 * Lock-free FIFO of Job tasks shared across threads; poll returns null when empty instead of
 * blocking.
 */
package com.obterex.sdk.internal;

import com.obterex.sdk.proguardkeep.Proguard;

import java.util.concurrent.ConcurrentLinkedQueue;

public class JobQueue extends ConcurrentLinkedQueue<JobQueue.Job> implements Proguard {
    public static interface Job extends Proguard {
        public void run();
    }
}
