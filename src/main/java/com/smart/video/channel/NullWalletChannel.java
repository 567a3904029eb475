/*
 * A wallet host bridge that answers every channel call with null; VideoApplication hands one to
 * the wallet module as its host, so the module's requests to the host get no data back.
 */
package com.smart.video.channel;

import android.content.Context;
import android.os.Bundle;

import com.lanvevio.host.wallet.WalletHostBridge;

public class NullWalletChannel extends BaseChannel implements WalletHostBridge {

    @Override
    public String simpleGeneralChannel(int command) {
        return null;
    }

    @Override
    public String simpleGeneralChannel(int command, int offset, String data) {
        return null;
    }

    @Override
    public Bundle generalChannel(int command, Bundle inoutBundle) {
        return null;
    }

    @Override
    public Bundle generalChannel(Context context, int command, Bundle inoutBundle) {
        return null;
    }

}
