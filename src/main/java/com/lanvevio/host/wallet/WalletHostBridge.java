/*
 * Host bridge for the wallet module; it adds nothing to HostBridge.
 */
package com.lanvevio.host.wallet;

import com.lanvevio.host.HostBridge;

public interface WalletHostBridge extends HostBridge {
}
