package com.lanvevio.host;

/**
 * What a module exposes to the others; each module's own interface (CacheModule, LiveModule,
 * WalletModule, ...) extends it.
 */
public interface ModuleProvider {
}
