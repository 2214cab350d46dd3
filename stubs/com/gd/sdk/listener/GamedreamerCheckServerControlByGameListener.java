// Stand-in for the publisher SDK's listener of that name.
package com.gd.sdk.listener;

import com.gd.sdk.dto.Server;

public interface GamedreamerCheckServerControlByGameListener {
    void onCheckServerSuccess(Server server);
    void onCheckServerFail(String message);
}
