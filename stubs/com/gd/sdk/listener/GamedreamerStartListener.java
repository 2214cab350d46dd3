// Stand-in for the publisher SDK's listener of that name.
package com.gd.sdk.listener;

public interface GamedreamerStartListener {
    void onSuccess();
    void onExit();
}
