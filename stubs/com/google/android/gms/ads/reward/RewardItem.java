// Stand-in for the mobile ad service's reward, which carries nothing here.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
