// Stands in for Firebase JobDispatcher's Job and Job.Builder (com.firebase.jobdispatcher). t() is
// the one builder call the app makes under an unknown name: it sets no option here.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public final class Job implements JobParameters {
    Class<? extends JobService> service;
    String tag;
    Trigger trigger = Trigger.executionWindow(0, 0);
    Bundle extras = new Bundle();

    Job() {
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

    public static final class Builder {
        private final Job job = new Job();

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            job.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            job.tag = tag;
            return this;
        }

        public Builder setTrigger(Trigger trigger) {
            job.trigger = trigger;
            return this;
        }

        public Builder t() {
            return this;
        }

        public Builder setExtras(Bundle extras) {
            job.extras = extras;
            return this;
        }

        public Job build() {
            return job;
        }
    }
}
