package com.zalnetro.base.ui;

/**
 * Passed as the config object in BaseApplication2's initBlockCanary. It adds nothing to its
 * parent.
 */
public class DefaultConfig extends com.github.moduth.blockcanary.BlockCanaryContext {
}
