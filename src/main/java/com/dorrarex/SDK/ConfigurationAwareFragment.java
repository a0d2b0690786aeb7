package com.dorrarex.SDK;

import android.content.res.Configuration;

/** A fragment that the activity tells of configuration changes it handles itself. */
public interface ConfigurationAwareFragment {
    /**
     * Implementations may be called before their view exists and must then do nothing.
     */
    void applyConfiguration(Configuration newConfig);
}
