// Stand-in for Google AdMob (play-services-ads is not served): the result of MobileAds.initialize.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
